package com.mz.common.network.data;

/**
 * Indexed container of IData items with removal by index or item.
 */
public interface IDataList {
    int add(IData data);

    void clear();

    IData get(int index);

    IData remove(int index);

    int size();

    boolean remove(IData data);
}

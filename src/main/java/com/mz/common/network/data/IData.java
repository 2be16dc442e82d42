package com.mz.common.network.data;

/**
 * Data holder that can reset its own contents.
 */
public interface IData {
    void clear();
}

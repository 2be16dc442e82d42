/*
 * Keeps DataAD entries in insertion order behind the IDataList interface, with access by index or
 * by object. The list is created at field initialization and is never replaced, so clear() empties
 * it in place. toString() joins each entry's own text between a header and a closing brace.
 */
package com.mz.common.network.data;

import java.util.ArrayList;

public class DataListAD implements IDataList {

    private ArrayList<DataAD> list = new ArrayList<>(); // 데이터 리스트

    @Override
    public int add(IData data) {
        // The cast means any other IData type throws ClassCastException. The method returns the
        // size after adding, e.g. 1 for the first entry.
        list.add((DataAD)data); // 추가
        return size();
    }

    @Override
    public void clear() {
        if(list != null){
            list.clear();
        }
    }

    @Override
    public IData get(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0..size()-1; remove(int) behaves
        // the same.
        return list.get(index); // 반환
    }

    @Override
    public IData remove(int index) {
        return list.remove(index);  // 삭제
    }

    @Override
    public int size() {
        return list.size(); // 리스트 사이즈
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("DataListAD {\n");
        if(list != null){
            for (int i = 0; i < size(); i++) {
                sb.append(get(i).toString());
            }
        }
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * Matching uses equals, and DataAD does not override it, so only the same instance is found
     * and removed.
     */
    @Override
    public boolean remove(IData data) {
        return list.remove(data);
    }
}

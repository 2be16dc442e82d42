/*
 * Keeps DataEndAD entries in insertion order behind IDataList, with access by index or by object.
 * The constructor creates the list once, and clear() empties that same list. toString() wraps the
 * concatenated text of every entry in a header and closing brace.
 */
package com.mz.common.network.data;

import java.util.ArrayList;

public class DataListEndAD implements IDataList {

    private ArrayList<DataEndAD> list;

    public DataListEndAD(){
        list = new ArrayList<>();
    }

    @Override
    public int add(IData data){
        // A non-DataEndAD argument fails the cast with ClassCastException. The method returns the
        // new size.
        list.add((DataEndAD) data);
        return size();
    }

    @Override
    public void clear(){
        if(list != null){
            list.clear();
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size()-1; remove(int) does the
     * same.
     */
    @Override
    public IData get(int index){
        return list.get(index);
    }

    @Override
    public IData remove(int index){
        return list.remove(index);
    }

    @Override
    public int size(){
        return list.size();
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("DataListEndAD {\n");
        if(list != null){
            for(int i=0; i<size(); i++){
                sb.append(get(i).toString());
            }
        }
        sb.append("}\n");
        return sb.toString();
    }

    /**
     * DataEndAD does not override equals, so only the identical instance is removed.
     */
    @Override
    public boolean remove(IData data){
        return list.remove(data);
    }
}

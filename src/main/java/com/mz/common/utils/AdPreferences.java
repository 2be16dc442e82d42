package com.mz.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences
{
    private SharedPreferences preferences = null;

    /**
     * 생성자
     *
     * @param context
     *            Context
     */
    public AdPreferences(Context context) {
        preferences = context.getSharedPreferences("Mezzo_Preference", Context.MODE_PRIVATE);
    }

    /**
     * 값 존재 유무를 검사한다
     *
     * @param strPrameter
     *            검색할 key값
     * @return Key값 존재 유무
     */
    public boolean exist(String strPrameter) {
        boolean result = false;
        if (preferences != null) {
            result = preferences.contains(strPrameter);
        }
        return result;
    }

    /**
     * Boolean 형태의 값을 가져 온다
     *
     * @param strPrameter
     *            검색할 key값
     * @return 값
     */
    public boolean getBoolean(String strPrameter) {
        boolean result = false;
        if (preferences != null) {
            result = preferences.getBoolean(strPrameter, false);
        }
        return result;
    }


    /**
     * 실수형태의 값을 가져 온다
     *
     * @param strPrameter
     *            검색할 key값
     * @return 값
     */
    public float getFloat(String strPrameter) {
        float result = -1;
        if (preferences != null) {
            result = preferences.getFloat(strPrameter, -1);
        }
        return result;
    }


    /**
     * 정수형태의 값을 가져 온다
     *
     * @param strPrameter
     *            검색할 key값
     * @return 값
     */
    public int getInt(String strPrameter) {
        int result = -1;
        if (preferences != null) {
            result = preferences.getInt(strPrameter, -1);
        }
        return result;
    }


    /**
     * Long 형태의 값을 가져 온다
     *
     * @param strPrameter
     *            검색할 key값
     * @return 값
     */
    public long getLong(String strPrameter) {
        long result = -1;
        if (preferences != null) {
            result = preferences.getLong(strPrameter, -1);
        }
        return result;
    }


    /**
     * 문자형태의 값을 가져 온다
     *
     * @param strPrameter
     *            검색할 key값
     * @return 값
     */
    public String getString(String strPrameter) {
        String result = "";
        if (preferences != null) {
            result = preferences.getString(strPrameter, "");
        }
        return result;
    }


    /**
     * Boolean 형태의 값을 저장 한다
     *
     * @param strPrameter
     *            설정할 key값
     * @param setVal
     *            값
     */
    public void setBoolean(String strPrameter, boolean setVal) {
        if (preferences != null) {
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            if (editor != null) {
                editor.putBoolean(strPrameter, setVal);
                editor.commit();
            }
        }
    }

    /**
     * 실수형태의 값을 저장 한다
     *
     * @param strPrameter
     *            설정할 key값
     * @param setVal
     *            값
     */
    public void setFloat(String strPrameter, float setVal) {
        if (preferences != null) {
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            if (editor != null) {
                editor.putFloat(strPrameter, setVal);
                editor.commit();
            }
        }
    }


    /**
     * 정수형태의 값을 저장 한다
     *
     * @param strPrameter
     *            설정할 key값
     * @param setVal
     *            값
     */
    public void setInt(String strPrameter, int setVal) {
        if (preferences != null) {
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            if (editor != null) {
                editor.putInt(strPrameter, setVal);
                editor.commit();
            }
        }
    }


    /**
     * Long 형태의 값을 저장 한다
     *
     * @param strPrameter
     *            설정할 key값
     * @param setVal
     *            값
     */
    public void setLong(String strPrameter, long setVal) {
        if (preferences != null) {
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            if (editor != null) {
                editor.putLong(strPrameter, setVal);
                editor.commit();
            }
        }
    }

    public void setRemoveAllPreference() {
        if (preferences != null) {
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            if (editor != null) {
                editor.clear();
                editor.commit();
            }
        }
    }


    public void setRemoveItem(String strKey) {
        if (preferences != null) {
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            if (editor != null) {
                editor.remove(strKey);
                editor.commit();
            }
        }
    }

    /**
     * 문자형태의 값을 저장 한다
     *
     * @param strPrameter
     *            설정할 key값
     * @param setVal
     *            값
     */
    public void setString(String strPrameter, String setVal) {
        if (preferences != null) {
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            if (editor != null) {
                editor.putString(strPrameter, setVal);
                editor.commit();
            }
        }
    }
}

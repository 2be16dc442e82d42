/*
 * Parses a JSON display-ad response into a DataNTSSP object that is reused across calls.
 * getResponse reads the common response fields into that object first. The ad fields are read only
 * when error_code is "0".
 */
package com.mz.common.network.parser;

import android.content.Context;

import com.mz.common.MzLog;
import com.mz.common.network.data.DataNTSSP;

import java.io.InputStream;

import org.json.JSONObject;

public class ParserSSP extends ParserNTCommonResponse
{
    private DataNTSSP data;

    /**
     * json parsing
     *
     * @param source json data
     */
    @Override
    public boolean doParser(Context context, InputStream source) throws Exception
    {

        if (data == null)
        {
            data = new DataNTSSP();
        } else
        {
            // A repeat call clears the earlier result in place, so a reference returned by
            // getResult before this call is changed too.
            data.clear();
        }

        String response = ParserNTCommon.convertStreamToString(source);
        MzLog.ntlog("jsonToString : " + response);

        JSONObject jsonObj = new JSONObject(response);

        // When getResponse reports false, the method returns false before any ad-specific field is
        // read.
        if (false == getResponse(jsonObj, data))
        {
            return false;
        } else
        {
            // A non-zero error code still returns true. The result then carries only the common
            // response fields, and every ad field stays at its cleared value.
            if (data.getError_code().equalsIgnoreCase("0"))
            {
                data.setAd_pd_attr(getString(jsonObj, "ad_pd_attr"));
                data.setCode_type(getString(jsonObj, "code_type"));
                data.setImg_path(getString(jsonObj, "img_path"));
                data.setLanding_url(getString(jsonObj, "landing_url"));
                data.setWidth(getString(jsonObj, "width"));
                data.setHeight(getString(jsonObj, "height"));
                data.setSsp_imp(getString(jsonObj, "ssp_imp"));
                data.setDsp_imp(getString(jsonObj, "dsp_imp"));
                data.setSsp_click(getString(jsonObj, "ssp_click"));
                // Every newly parsed ad starts with its SSP click check marked NO, whatever the
                // response says.
                data.setChk_ssp_click(DataNTSSP.SSPCLICK.NO);
                data.setDsp_click(getString(jsonObj, "dsp_click"));
                data.setHtml(getString(jsonObj, "html"));
                data.setAdm(getString(jsonObj, "adm"));
                data.setBg_color(getString(jsonObj, "bg_color"));
            }
            return true;
        }

    }

    @Override
    public Object getResult()
    {
        return data;
    }

}

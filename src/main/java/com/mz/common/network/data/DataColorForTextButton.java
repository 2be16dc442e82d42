/*
 * Holds three color strings for a text button: background, text and shadow layer. The no-arg
 * constructor keeps the field defaults. The three-argument constructor overwrites all three, so a
 * null argument replaces its default with null. toString() lists the three values in a braced
 * block.
 */
package com.mz.common.network.data;

public class DataColorForTextButton {

    /**
     * These initial values remain only when the no-arg constructor is used or a setter is never
     * called.
     */
    private String backgroundColor = "#99000000";   // 배경색
    private String textColor = "#ffffff";           // 텍스트 색상
    private String shadowLayerColor = "#000000";    // 그림자

    public DataColorForTextButton(){}

    public DataColorForTextButton(String background_color, String text_color, String shadow_layer_color){
        // Arguments go through the setters with no checks, so any string, including null or an
        // empty one, is stored as is.
        setBackgroundColor(background_color);
        setTextColor(text_color);
        setShadowLayerColor(shadow_layer_color);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // getter
    ///////////////////////////////////////////////////////////////////////////////

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getShadowLayerColor() {
        return shadowLayerColor;
    }

    public String getTextColor() {
        return textColor;
    }

    ///////////////////////////////////////////////////////////////////////////////
    // setter
    ///////////////////////////////////////////////////////////////////////////////

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setShadowLayerColor(String shadowLayerColor) {
        this.shadowLayerColor = shadowLayerColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    @Override
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("DataColorForTextButton{\n");
        sb.append("backgroundColor : " + backgroundColor + "\n");
        sb.append("textColor : " + textColor + "\n");
        sb.append("shadowLayerColor : " + shadowLayerColor + "\n");
        sb.append("}\n");
        return sb.toString();
    }
}

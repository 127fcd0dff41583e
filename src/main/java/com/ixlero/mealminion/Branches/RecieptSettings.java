package com.ixlero.mealminion.Branches;

/**
 * A branch's receipt settings: tax info and the receipt's top and bottom text.
 */
public class RecieptSettings {

    /**
     * Only infoObject can be read back. The top and bottom texts have setters only, and all fields
     * start null.
     */
    private InfoObject infoObject;
    private String text_top;
    private String text_bottom;

    public InfoObject getInfoObject() {
        return infoObject;
    }

    public void setInfoObject(InfoObject infoObject) {
        this.infoObject = infoObject;
    }

    public void setText_top(String text_top) {
        this.text_top = text_top;
    }

    public void setText_bottom(String text_bottom) {
        this.text_bottom = text_bottom;
    }
}

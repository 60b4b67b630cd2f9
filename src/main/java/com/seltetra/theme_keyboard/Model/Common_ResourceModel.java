/*
 * Loads string arrays from the app's resources on first request and keeps them in fields, so later
 * calls return the same array without another resource lookup. Each array getter follows the same
 * null-check-then-load pattern. Two lookup helpers work over parallel arrays of codes and names
 * and match case-insensitively.
 */
package com.seltetra.theme_keyboard.Model;

import android.content.Context;

import com.seltetra.R;

public class Common_ResourceModel {

    /**
     * Every lazy getter reads resources through this context, so a null context throws on the
     * first array load.
     */
    public Context mContext;

    public String[] ocrTextApi;
    public String[] cameraOcr;
    public String[] noVoice;
    public String[] countriesIn;
    public String[] codeLangIn;
    public String[] codeLangOut;
    public String[] codeSpeech;
    public String[] codeOcr;

    public Common_ResourceModel(Context mContext) {
        this.mContext = mContext;
    }

    public String[] getCameraOcr() {
        // A null field means the array has not been loaded yet; after the first call the cached
        // array is returned as it is.
        if (cameraOcr == null) {
            cameraOcr = mContext.getResources().getStringArray(R.array.cameraOcr);
        }
        return cameraOcr;
    }

    public String[] getCodelangin() {
        if (codeLangIn == null) {
            codeLangIn = mContext.getResources().getStringArray(R.array.str_code_language_in);
        }
        return codeLangIn;
    }

    public String[] getCodelangout() {
        if (codeLangOut == null) {
            codeLangOut = mContext.getResources().getStringArray(R.array.str_code_language_out);
        }
        return codeLangOut;
    }

    public String[] getCodeocr() {
        if (codeOcr == null) {
            codeOcr = mContext.getResources().getStringArray(R.array.Ocr_Code);
        }
        return codeOcr;
    }

    public String[] getCodespeech() {
        if (codeSpeech == null) {
            codeSpeech = mContext.getResources().getStringArray(R.array.str_code_speech_in);
        }
        return codeSpeech;
    }

    public String[] getContriesin() {
        if (countriesIn == null) {
            countriesIn = mContext.getResources().getStringArray(R.array.str_language_in);
        }
        return countriesIn;
    }

    /**
     * Scans fromCode for the first case-insensitive match with from and returns the name at the
     * same index of fromName. For example, from "EN" with codes {"fr","en"} and names
     * {"French","English"} gives "English". No match returns the empty string. fromName must reach
     * the matched index, and a null from throws on the first comparison.
     */
    public String getFromLanguageName(String from, String[] fromCode, String[] fromName) {
        String fromLang = "";
        for (int i = 0; i < fromCode.length; i++) {
            if (from.equalsIgnoreCase(fromCode[i])) {
                fromLang = fromName[i];
                break;
            }
        }
        return fromLang;
    }

    public String[] getNovoice() {
        if (noVoice == null) {
            noVoice = mContext.getResources().getStringArray(R.array.noVoice);
        }
        return noVoice;
    }

    public String[] getOcrTextAPI() {
        if (ocrTextApi == null) {
            ocrTextApi = mContext.getResources().getStringArray(R.array.Ocr_TextAPI);
        }
        return ocrTextApi;
    }

    /**
     * Returns the first index whose code equals lang ignoring case. For example, "FR" in
     * {"en","fr"} gives 1.
     */
    public int getPosition(String lang, String[] fromCode) {
        for (int i = 0; i < fromCode.length; i++) {

            if (lang.equalsIgnoreCase(fromCode[i])) {
                return i;
            }
        }
        // not found: fall back to the position of English
        return getPosition("English", fromCode);
    }
}

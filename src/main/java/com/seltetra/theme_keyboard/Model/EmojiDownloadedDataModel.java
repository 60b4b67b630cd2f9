/*
 * Describes a downloaded emoji pack entry: two names, the pack's path and an int count. The
 * constructor sets all four, and they are held in public fields with matching accessors.
 */
package com.seltetra.theme_keyboard.Model;

public class EmojiDownloadedDataModel {

    public int count;
    public String name;
    public String packPath;
    public String pack_name;

    public EmojiDownloadedDataModel(String name, String packPath, String pack_name, int count) {
        this.name = name;
        this.packPath = packPath;
        this.pack_name = pack_name;
        this.count = count;

    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    public String getPackPath() {
        return packPath;
    }

    public String getPack_name() {
        return pack_name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackPath(String packPath) {
        this.packPath = packPath;
    }

    public void setPack_name(String pack_name) {
        this.pack_name = pack_name;
    }
}

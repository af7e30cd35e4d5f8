/*
 * Plain holder with public fields for one sticker category's title, numeric id and int image
 * value.
 */
package com.gardatix.happybirthdaycakeframes;

public class StickerCategoriesModel {
    public String title;
    public int id;
    public int image;
}

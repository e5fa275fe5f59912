/*
 * Holds one site record read from or written to the server's JSON, mapping each r_-prefixed name
 * to a field through Moshi's @Json. It mirrors Girl, with paired eng and chi text fields, media
 * code arrays, and a static fromJsonString alongside toJsonString, each building its own Moshi
 * adapter. Token balances and the status, type and location ids are kept as strings.
 */
package com.obvivio.tw.app.cutw.data;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;

public class Site {

    /**
     * A key absent from the JSON leaves the matching field null.
     */
    @Json(name = "r_id")
    public String s_id;

    @Json(name = "r_location_id")
    public String s_locationId;

    @Json(name = "r_site_status_id")
    public String s_siteStatusId;

    @Json(name = "r_name_eng")
    public String s_nameEng;

    @Json(name = "r_name_chi")
    public String s_nameChi;

    @Json(name = "r_title_eng")
    public String s_titleEng;

    @Json(name = "r_title_chi")
    public String s_titleChi;

    @Json(name = "r_girl_type_id")
    public String s_girlTypeId;

    @Json(name = "r_line_eng")
    public String s_lineEng;

    @Json(name = "r_line_chi")
    public String s_lineChi;

    @Json(name = "r_open_hour_eng")
    public String s_openHourEng;

    @Json(name = "r_open_hour_chi")
    public String s_openHourChi;

    @Json(name = "r_consume_eng")
    public String s_consumeEng;

    @Json(name = "r_consume_chi")
    public String s_consumeChi;

    @Json(name = "r_address_eng")
    public String s_addressEng;

    @Json(name = "r_address_chi")
    public String s_addressChi;

    @Json(name = "r_contact_eng")
    public String s_contactEng;

    @Json(name = "r_contact_chi")
    public String s_contactChi;

    @Json(name = "r_email_eng")
    public String s_emailEng;

    @Json(name = "r_email_chi")
    public String s_emailChi;

    @Json(name = "r_remark_eng")
    public String s_remarkEng;

    @Json(name = "r_remark_chi")
    public String s_remarkChi;

    @Json(name = "r_yahoo_eng")
    public String s_yahooEng;

    @Json(name = "r_yahoo_chi")
    public String s_yahooChi;

    @Json(name = "r_skype_eng")
    public String s_skypeEng;

    @Json(name = "r_skype_chi")
    public String s_skypeChi;

    @Json(name = "r_whatsapp_eng")
    public String s_whatsappEng;

    @Json(name = "r_whatsapp_chi")
    public String s_whatsappChi;

    @Json(name = "r_wechat_eng")
    public String s_wechatEng;

    @Json(name = "r_wechat_chi")
    public String s_wechatChi;

    @Json(name = "r_photo_code")
    public String[] s_photoCode;

    @Json(name = "r_video_code")
    public String[] s_videoCode;

    /**
     * Single image codes, unlike the photo and video arrays above.
     */
    @Json(name = "r_qr_image_code")
    public String s_qrImageCode;

    /**
     * Two separate balances held as strings; they must be parsed before any arithmetic.
     */
    @Json(name = "r_token_balance_free")
    public String s_tokenBalanceFree;

    @Json(name = "r_token_balance")
    public String s_tokenBalance;

    @Json(name = "r_banner_image_code")
    public String s_bannerImageCode;


    /**
     * Builds a new Moshi instance on each call; null fields are left out of the JSON.
     */
    public String toJsonString() {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<Site> jsonAdapter = moshi.adapter(Site.class);
        return jsonAdapter.toJson(this);
    }

    /**
     * Yields null for unreadable JSON, while a JsonDataException from mismatched types is
     * unchecked and is not caught here.
     */
    public static Site fromJsonString(String jsonString) {
        Moshi moshi = new Moshi.Builder().build();
        JsonAdapter<Site> jsonAdapter = moshi.adapter(Site.class);
        Site result = null;
        try {
            result = jsonAdapter.fromJson(jsonString);
        } catch (IOException e) {

        }
        return result;

    }
}

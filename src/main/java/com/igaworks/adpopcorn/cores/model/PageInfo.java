/*
 * Holds one page entry's display, reward and tracking attributes in mutable fields with plain
 * getters and setters. setData parses a JSON payload, copies PageId and TrackingUrl out of it and
 * keeps only the Data entry that best fits the device language. parseBadgeType extracts a badge
 * name from JSON text. Most string fields start empty, but description, title, url and items stay
 * null until set.
 */
package com.igaworks.adpopcorn.cores.model;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageInfo {
    private String name = "";
    private String category = "";
    private String icon = "";
    private String thumbnail = "";
    private String summary = "";
    private String subtitle = "";
    private String reward = "";
    private String extraInfo = "";
    private boolean loaded;
    /**
     * Untyped list that stays null until setItems runs; getItems returns this same reference, so
     * changes made to the returned list show up here.
     */
    private ArrayList items;
    private String description;
    private int totalCount;
    private boolean visible;
    private String deepLink = "";
    private String title;
    private boolean enabled;
    private String url;
    private String data = "";
    private String pageId = "";
    private String badgeType = "";
    private String trackingUrl ="";
    private int selectedIndex = -1;
    private int offset=0;
    private int rank=0;
    
    public String getName() {
        return name;
    }


    public void setRank(int rank) {
        this.rank = rank;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setItems(ArrayList items) {
        this.items = items;
    }


    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }


    public String getIcon() {
        return icon;
    }


    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }


    public void setCategory(String category) {
        this.category = category;
    }


    public void setVisible(boolean visible) {
        this.visible = visible;
    }


    public String getThumbnail() {
        return thumbnail;
    }


    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }


    public void setIcon(String icon) {
        this.icon = icon;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public String getSummary() {
        return summary;
    }


    public void setOffset(int offset) {
        this.offset = offset;
    }


    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }


    public String getReward() {
        return reward;
    }


    public void setSummary(String summary) {
        this.summary = summary;
    }


    public int getRank() {
        return rank;
    }


    public void setReward(String reward) {
        this.reward = reward;
    }


    public ArrayList getItems() {
        return items;
    }


    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }


    public String getData() {
        return data;
    }


    public void setData(String _data) {
        // A null argument or the literal text null leaves the previous value in place, which is an
        // empty string on a new object.
        if (_data == null || _data.equals("null")) {
            return;
        }
        // Maps the device locale to the tag compared with each Data entry's Language key. The
        // tests use contains, and other languages keep their raw code, so French gives fr and
        // Chinese outside CN and TW stays zh.
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        if (lang.contains("ko")) {
            lang = "ko";// 한국어 경우
        } else if (lang.contains("en")) {
            lang = "en";// 영어의 경우
        } else if (lang.contains("ja")) {
            lang = "ja";// 일본어의 경우
        } else if (lang.contains("zh")) {
            // 중국어의 경우
            String location = locale.getCountry().toLowerCase();
            if (location.equals("cn")) {
                lang = "zh-CN";// 중국
            } else if (location.equals("tw")) {
                lang = "zh-TW";// 대만인 경우
            }
        }
        
        // Malformed JSON, a Data value that is not an array, or an element that is not an object
        // throws JSONException, which is swallowed and leaves data unchanged.
        try {
            JSONObject json = new JSONObject(_data);
            
            // PageId and TrackingUrl are stored before Data is examined, so they stay set even if
            // a later step throws.
            if (json.has("PageId")) {
                this.setPageId(json.getString("PageId"));
            }
            
            if (json.has("TrackingUrl")) {
                this.setTrackingUrl(json.getString("TrackingUrl"));
            }
            if (json.has("Data")) {
                JSONArray dataList = json.getJSONArray("Data");
                if (dataList.length() > 0) {
                    // Reached only for a non-empty array; an empty one assigns nothing and data
                    // keeps its old value. This local shadows the field and holds the English
                    // fallback, and when several entries say en the last one wins.
                    String data = "";
                    for (int i = 0; i < dataList.length(); i++) {
                        JSONObject temp = dataList.getJSONObject(i);
                        // Entries without a Language key never match here, but the first one can
                        // still be picked by the fallback below.
                        if (!temp.has("Language")) {
                            continue;
                        }
                        
                        String tempLang = temp.getString("Language");
                        // An exact match is stored and ends the method, so the first matching
                        // entry beats any English one.
                        if (tempLang.equals(lang)) {
                            this.data = temp.toString();
                            return;
                        } else if (tempLang.equals("en")) {
                            data = temp.toString();
                        }
                    }
                    // A JSONObject's text is at least {}, so a length above 1 means an English
                    // entry was found. Example: with device language ja, entries ko and en store
                    // the en entry, while entries ko and zh store the ko entry.
                    if (data.length() > 1) {
                        this.data = data;
                    } else {
                        this.data = dataList.getJSONObject(0).toString();
                    }
                    return;
                    
                }
            } else {
                // Without a Data key, the whole input text is stored unchanged.
                this.data = _data;
                return;
            }
        } catch (JSONException e) {
        }
    }


    public String getPageId() {
        return pageId;
    }


    public void setPageId(String pageId) {
        this.pageId = pageId;
    }


    public String getTrackingUrl() {
        return trackingUrl;
    }
    
    public void parseBadgeType(String _badgeType) {
        if (_badgeType == null || _badgeType.length() <= 0) {
            return;
        }
        
        // Null or empty input keeps the current value, but the text null in any letter case clears
        // it to empty.
        if (_badgeType.equalsIgnoreCase("null")) {
            this.badgeType = "";
            return;
        }
        
        
        try {
            JSONObject json = new JSONObject(_badgeType);
            // getString throws when BadgeTypeName is absent, so a missing key and malformed JSON
            // both end with an empty badge type. Example: {"BadgeTypeName":"HOT"} stores HOT.
            this.badgeType = json.getString("BadgeTypeName");
        } catch (JSONException e) {
            this.badgeType = "";
        }
    }



    public String getDeepLink() {
        return deepLink;
    }


    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }


    public int getOffset() {
        return offset;
    }


    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }


    public String getDescription() {
        return description;
    }


    public void setDescription(String description) {
        this.description = description;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public boolean isLoaded() {
        return loaded;
    }


    public void setUrl(String url) {
        this.url = url;
    }


    public boolean isVisible() {
        return visible;
    }


    public String getTitle() {
        return title;
    }


    public boolean isEnabled() {
        return enabled;
    }


    public String getUrl() {
        return url;
    }
    
    
    


}

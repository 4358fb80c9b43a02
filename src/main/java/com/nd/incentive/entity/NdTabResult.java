/*
 * Parses a tab configuration JSON object into a version string, a redirect page, two background
 * image URLs and an ordered list of NdTabEntry objects, and keeps the source JSON. Each string
 * field passes through nullToEmpty, so it is never null and never the text "null" or "NULL". The
 * NdTabBackground is built last, from the cleaned background URLs.
 */
package com.nd.incentive.entity;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NdTabResult
{
    private Vector<NdTabEntry> tabs;
    
    private NdTabBackground tabBackground;

    private String backgroundImgUrl;

    private String backgroundSelImgUrl;

    private String redirectPage;

    private String version;
    
    private JSONObject root;

    /**
     * Throws JSONException when an element of Tabs is not a JSON object. A missing or empty Tabs
     * array yields an empty list.
     */
    public NdTabResult(JSONObject root) throws JSONException
    {
        this.root = root;
        version = root.optString("Version", "");
        version = nullToEmpty(version);

        redirectPage = root.optString("RedirectPage", "");
        redirectPage = nullToEmpty(redirectPage);

        backgroundImgUrl = root.optString("BackgroundImgUrl", "");
        backgroundImgUrl = nullToEmpty(backgroundImgUrl);

        backgroundSelImgUrl = root.optString("BackgroundSelImgUrl", "");
        backgroundSelImgUrl = nullToEmpty(backgroundSelImgUrl);

        JSONArray tabsArray = root.optJSONArray("Tabs");
        if (tabsArray == null || tabsArray.length() == 0) {
            tabs = new Vector<NdTabEntry>();
        } else {
            tabs = new Vector<NdTabEntry>(tabsArray.length());
            for (int i = 0, count = tabsArray.length(); i < count; ++i) {
                tabs.add(new NdTabEntry(tabsArray.getJSONObject(i)));
            }
        }
        
        onParsed();

        tabBackground = new NdTabBackground(backgroundImgUrl, backgroundSelImgUrl);
    }

    /**
     * A Java null and the literal strings "null" and "NULL" all become empty. Other spellings,
     * such as "Null", are kept as they are.
     */
    private String nullToEmpty(String string)
    {

        if (string == null)
        {
            return "";
        }

        if (string.equals("NULL") || string.equals("null"))
        {
            return "";
        }

        return string;

    }
    
    private void onParsed() {
    }

    /**
     * Vector.elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to size()-1.
     */
    public NdTabEntry get(int index) {
        return tabs.elementAt(index);
    }

    public final String getBackgroundImgUrl() {
        return backgroundImgUrl;
    }

    public final String getBackgroundSelImgUrl() {
        return backgroundSelImgUrl;
    }

    public JSONObject getJson() {
        return root;
    }

    /**
     * Returns the internal Vector itself, so changes made through the returned list change this
     * result.
     */
    public List<NdTabEntry> getList() {
        return tabs;
    }

    public final String getRedirectPage() {
        return redirectPage;
    }

    public final NdTabBackground getTabBackground() {
        return tabBackground;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns -1 when the entry is not in the list.
     */
    public int index(NdTabEntry entry) {
        return tabs.indexOf(entry);
    }

    /**
     * Only the first tab receives the flag. An empty list is left unchanged.
     */
    public void setFirstTabFlag(int sflag) {
        if (tabs != null && tabs.size() >= 1) {
            tabs.get(0).setFlag(sflag);
        }
    }

    public int size() {
        return tabs == null ? 0 : tabs.size();
    }
    
}

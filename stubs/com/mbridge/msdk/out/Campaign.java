/* Stand-in for the Mintegral SDK (the real one is not available here). */
package com.mbridge.msdk.out;

/** One native ad, built from the unit id it was loaded for. */
public class Campaign {
    private final String name;
    private final String url;

    public Campaign(String unitId, int number) {
        name = "Mintegral ad " + number + " for unit " + unitId;
        url = "https://mintegral.invalid/" + unitId + "/" + number;
    }

    public String getAppName() {
        return name;
    }

    public String getAppDesc() {
        return "Description of " + name;
    }

    public String getIconUrl() {
        return url + "/icon.png";
    }

    public String getImageUrl() {
        return url + "/image.png";
    }

    public String getAdCall() {
        return "install";
    }

    public String getPackageName() {
        return "com.example." + name.replaceAll("\\W+", "_").toLowerCase();
    }

    public double getRating() {
        return 4.5;
    }

    public int getAdchoiceSizeWidth() {
        return 48;
    }

    public int getAdchoiceSizeHeight() {
        return 16;
    }
}

// Stand-in for the AWS Android SDK's com.amazonaws.regions.Regions (the members the tracker calls).
package com.amazonaws.regions;

public enum Regions {
    US_EAST_1("us-east-1"),
    US_WEST_2("us-west-2"),
    EU_WEST_1("eu-west-1"),
    EU_CENTRAL_1("eu-central-1"),
    AP_SOUTHEAST_1("ap-southeast-1"),
    AP_NORTHEAST_1("ap-northeast-1");

    private final String name;

    Regions(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The region of that name; an unknown name throws IllegalArgumentException. */
    public static Regions fromName(String regionName) {
        for (Regions r : values()) {
            if (r.name.equals(regionName)) return r;
        }
        throw new IllegalArgumentException("Cannot create enum from " + regionName + " value!");
    }
}

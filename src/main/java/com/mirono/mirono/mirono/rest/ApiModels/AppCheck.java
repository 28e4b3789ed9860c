/*
 * A data holder for the app-check reply. It keeps snake_case field names and has getters only,
 * with no constructor or setters. Nested static classes hold the latest version details, the
 * key-value texts and the ad parameters.
 */
package com.mirono.mirono.mirono.rest.ApiModels;

import java.util.List;

public class AppCheck {

    /**
     * Flags such as is_banned, force_update and has_payment are kept as raw ints. Any field never
     * filled reads 0, or null for objects and lists.
     */
    private int is_banned;
    private int force_update;
    private int has_payment;
    private LastVersion last_version;
    private User user;
    // [0] login text, [1] payment text, [2] instagram id, [3] website
    private List<KeyValue> static_text;
    private Parameters parameters;

    public int getIs_banned() {
        return is_banned;
    }

    public int getForce_update() {
        return force_update;
    }

    public int getHas_payment() {
        return has_payment;
    }

    public LastVersion getLast_version() {
        return last_version;
    }

    public User getUser() {
        return user;
    }

    public List<KeyValue> getStatic_text() {
        return static_text;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public static class LastVersion {
        private String version_link;
        private String version_info;

        public String getVersion_link() {
            return version_link;
        }

        public String getVersion_info() {
            return version_info;
        }
    }

    /**
     * Only the value of each entry is kept, so entries are told apart by their position in the
     * list, as the comments on static_text and AdMob list them.
     */
    public static class KeyValue {
        private String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * Wraps the adMob object alone. getAdMob returns null when that object was never filled, so
     * the chain to getResult can stop there.
     */
    public static class Parameters {
        private AdMob adMob;

        public AdMob getAdMob() {
            return adMob;
        }
    }

    // [0] rewarded-ad reward, [1] interstitial/rewarded switch count
    public static class AdMob {
        private List<KeyValue> result;

        public List<KeyValue> getResult() {
            return result;
        }
    }
}

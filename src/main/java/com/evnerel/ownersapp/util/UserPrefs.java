/*
 * Keeps the signed-in owner's profile, selected house and address as strings in the private "user"
 * shared preferences of the application. Saving methods map model getters to fixed keys through
 * putString, which skips unchanged values; reading methods rebuild models with getString, where an
 * absent key reads as an empty string. Clearing writes empty strings rather than removing keys, so
 * cleared and never-set keys read the same.
 */
package com.evnerel.ownersapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evnerel.ownersapp.App;
import com.evnerel.ownersapp.data.AddressQueryData;
import com.evnerel.ownersapp.data.LoginData;
import com.evnerel.ownersapp.data.ProjectData;

public class UserPrefs {

    public static void saveLoginData(LoginData item) {
        putString("ownerName", item.getOwnerName());
        putString("sex", item.getSex());
        putString("city", item.getCity());
        putString("mobile", item.getMobile());
        putString("ownerType", item.getOwnerType());
        putString("loginName", item.getLoginName());
        putString("birthTime", item.getBirthTime());
        putString("id", item.getId());
        putString("avatar", item.getPhotoPath());
        putString("projectId", item.getProjectId());
        putString("projectName", item.getProjectName());
        // addressId is overwritten only when the login carries one, so an id stored earlier
        // survives a login without it.
        if (!TextUtils.isEmpty(item.getAddressId())) {
            putString("addressId", item.getAddressId());
        }
        if (item.getEntity() != null) {
            saveProject(item.getEntity());
        }
    }

    public static void saveProject(ProjectData p) {
        putString("roomNumber", p.getRoomNumber());
        putString("roomNumberGuid", p.getRoomNumberGuid());
        putString("buildingGuid", p.getBuildingGuid());
        putString("houseId", p.getId());
        putString("unitGuid", p.getUnitGuid());
        putString("ownerId", p.getOwnerId());
        // houseName joins the five parts with no separator; a null part appears as the text null,
        // as Java string concatenation does.
        putString("houseName", p.getProjectName() + p.getBuilding() + p.getUnit() + p.getFloor() + p.getRoomNumber());
        putString("projectAccessControlType", p.getProjectAccessControlType());
    }

    public static void putString(String key, String value) {
        SharedPreferences sp = getSP();
        // With default null a missing key never matches, so the first write of a key always
        // happens.
        String oldValue = sp.getString(key, null);
        // skip the write when the stored value is unchanged
        if (oldValue != null && oldValue.equals(value)) return;
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value; a null value removes the key.
        edit.apply();
    }

    public static String getString(String key) {
        // Missing keys read as an empty string, never null.
        return getSP().getString(key, "");
    }

    private static SharedPreferences getSP() {
        // Each call goes through the App singleton's application context, so App must already be
        // set up.
        return App.getInstance().getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Writes empty strings to profile, house and cached keys, then to the address keys; keys not
     * listed here, such as mobile, roomNumber or unitGuid, keep their values.
     */
    public static void clearUser() {
        putString("ownerName", "");
        putString("sex", "");
        putString("city", "");
        putString("ownerType", "");
        putString("loginName", "");
        putString("birthTime", "");
        putString("id", "");
        putString("avatar", "");
        putString("projectId", "");
        putString("cid", "");
        putString("houseName", "");
        putString("projectName", "");
        putString("projectData", "");
        putString("houseId", "");
        putString("buildingGuid", "");
        putString("deviceData", "");
        putString("url_mall", "");
        clearAddress();
    }

    /**
     * Rebuilds only the profile fields; projectId, addressId and the project keys are not read
     * back here.
     */
    public static LoginData getLoginData() {
        LoginData item = new LoginData();
        item.setOwnerName(getString("ownerName"));
        item.setSex(getString("sex"));
        item.setCity(getString("city"));
        item.setMobile(getString("mobile"));
        item.setOwnerType(getString("ownerType"));
        item.setLoginName(getString("loginName"));
        item.setBirthTime(getString("birthTime"));
        item.setId(getString("id"));
        item.setPhotoPath(getString("avatar"));
        item.setProjectName(getString("projectName"));
        return item;
    }

    public static void saveAddress(AddressQueryData item) {
        putString("province", item.getProvince());
        // The city key is shared with saveLoginData, so saving an address replaces the login city
        // and the other way round.
        putString("city", item.getCity());
        putString("detailAddr", item.getDetailAddr());
        putString("relationName", item.getRelationName());
        putString("relationPhone", item.getRelationPhone());
        putString("addressId", item.getId());
    }

    public static void clearAddress() {
        putString("province", "");
        putString("city", "");
        putString("detailAddr", "");
        putString("relationName", "");
        putString("relationPhone", "");
        putString("addressId", "");
    }

    public static AddressQueryData getAddress() {
        AddressQueryData item = null;
        String detailAddr = getString("detailAddr");
        // An address exists only when detailAddr is non-empty; otherwise null is returned even if
        // other address keys hold values.
        if (!TextUtils.isEmpty(detailAddr)) {
            item = new AddressQueryData();
            item.setProvince(getString("province"));
            item.setCity(getString("city"));
            item.setDetailAddr(getString("detailAddr"));
            item.setRelationName(getString("relationName"));
            item.setRelationPhone(getString("relationPhone"));
            item.setId(getString("addressId"));
        }
        return item;
    }

    public static String getLocationKey() {
        // Missing ids are empty strings, so with nothing stored the result is ",,".
        return getString("projectId") + "," + getString("buildingGuid") + "," + getString("unitGuid");
    }
}

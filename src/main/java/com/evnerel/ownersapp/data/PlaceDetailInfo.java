/*
 * Holds details about a place or shop in snake_case fields, with matching getters and setters that
 * read and write them directly. Ratings, price and the favorite, comment, checkin and image counts
 * are strings, while groupon_num, discount_num and distance are ints. It does not implement
 * Serializable, so writing an instance with ObjectOutputStream throws NotSerializableException.
 */
package com.evnerel.ownersapp.data;

public class PlaceDetailInfo {
    //type: 场所类型 健身场所,美容美发,餐饮场所
    private String type;
    //price: 商家均价
    private String price;
    //overall_rating: 商家总体推荐值
    private String overall_rating;
    //environment_rating: 商家环境分数 健身,餐饮场所适用
    private String environment_rating;
    //service_rating: 商家服务分数
    private String service_rating;
    //hygiene_rating: 商家卫生分数 健身,餐饮场所适用
    private String hygiene_rating;
    //technology_rating: 商家技术分数 美容美发场景适用
    private String technology_rating;
    //taste_rating: 商家口味分数 餐饮场所适用
    private String taste_rating;
    //facility_rating: 商家设备分数 健身,美容美发场景适用
    private String facility_rating;
    //detail_url: 商家详情页面地址
    private String detail_url;
    //groupon_num: 团购信息
    private int groupon_num;
    //discount_num: 优惠信息
    private int discount_num;
    //distance: 距离
    private int distance;
    //shop_hours: 营业时间
    private String shop_hours;
    //favorite_num: 赞次数
    private String favorite_num;
    //comment_num: 评论次数
    private String comment_num;
    //checkin_num: 签到次数
    private String checkin_num;
    //image_num: 美图个数
    private String image_num;
    //tag: 标签
    private String tag;

    /**
     * The checkin, comment, favorite and image count getters return text, so callers parse it
     * before doing arithmetic, while the groupon and discount getters return int.
     */
    public String getCheckin_num() {
        return checkin_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    /**
     * Returns the stored text as given, and it is not checked to be a well-formed URL.
     */
    public String getDetail_url() {
        return detail_url;
    }

    /**
     * Returns 0 both when the value is zero and when it was never set, since int fields default to
     * 0, so callers cannot tell the two cases apart.
     */
    public int getDiscount_num() {
        return discount_num;
    }

    /**
     * The unit of distance is not fixed here, and the same default-0 rule applies, so a place
     * whose distance was never set reads as distance 0.
     */
    public int getDistance() {
        return distance;
    }

    /**
     * Nothing here checks ratings against type, so a getter can return null for a rating that was
     * never set.
     */
    public String getEnvironment_rating() {
        return environment_rating;
    }

    public String getFacility_rating() {
        return facility_rating;
    }

    public String getFavorite_num() {
        return favorite_num;
    }

    public int getGroupon_num() {
        return groupon_num;
    }

    public String getHygiene_rating() {
        return hygiene_rating;
    }

    public String getImage_num() {
        return image_num;
    }

    public String getOverall_rating() {
        return overall_rating;
    }

    /**
     * price and the ratings are text, so any comparison or sort must parse them first, because
     * comparing the strings orders them by character, which puts "10" before "9".
     */
    public String getPrice() {
        return price;
    }

    public String getService_rating() {
        return service_rating;
    }

    public String getShop_hours() {
        return shop_hours;
    }

    public String getTag() {
        return tag;
    }

    public String getTaste_rating() {
        return taste_rating;
    }

    public String getTechnology_rating() {
        return technology_rating;
    }

    public String getType() {
        return type;
    }

    public void setCheckin_num(String checkin_num) {
        this.checkin_num = checkin_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setDiscount_num(int discount_num) {
        this.discount_num = discount_num;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setEnvironment_rating(String environment_rating) {
        this.environment_rating = environment_rating;
    }

    public void setFacility_rating(String facility_rating) {
        this.facility_rating = facility_rating;
    }

    public void setFavorite_num(String favorite_num) {
        this.favorite_num = favorite_num;
    }

    public void setGroupon_num(int groupon_num) {
        this.groupon_num = groupon_num;
    }

    public void setHygiene_rating(String hygiene_rating) {
        this.hygiene_rating = hygiene_rating;
    }

    public void setImage_num(String image_num) {
        this.image_num = image_num;
    }

    public void setOverall_rating(String overall_rating) {
        this.overall_rating = overall_rating;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setService_rating(String service_rating) {
        this.service_rating = service_rating;
    }

    public void setShop_hours(String shop_hours) {
        this.shop_hours = shop_hours;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTaste_rating(String taste_rating) {
        this.taste_rating = taste_rating;
    }

    public void setTechnology_rating(String technology_rating) {
        this.technology_rating = technology_rating;
    }

    public void setType(String type) {
        this.type = type;
    }
}

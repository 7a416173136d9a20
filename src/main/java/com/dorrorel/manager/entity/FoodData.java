/*
 * Plain data holder for one food item, with a getter and setter per field and a multi-line
 * toString for logging. Names, details, prices, times, state and ids are kept as given; nothing is
 * validated or computed here.
 */
package com.dorrorel.manager.entity;

public class FoodData {

    /**
     * id and all_foods_id are separate ids that are set separately; neither is derived from the
     * other.
     */
    private int id;
    private int category_id;
    /**
     * category_name is stored alongside category_id and is not looked up from it.
     */
    private String category_name;
    /**
     * name_ug and name_zh, like detail_ug and detail_zh below, hold separate text for the same
     * item side by side.
     */
    private String name_ug;
    private String name_zh;
    /**
     * The three prices are floats that read 0.0 when never set, so an unset discount_price cannot
     * be told from a zero one.
     */
    private float cost_price;
    private float price;
    private float discount_price;
    /**
     * end_time and begin_time are kept as strings, with no parsing here.
     */
    private String end_time;
    private String detail_ug;
    private String detail_zh;
    /**
     * Like every int field here, state reads 0 when never set.
     */
    private int state;
    private int all_foods_id;
    private String image;
    /**
     * name and description are kept apart from the _ug and _zh fields; no getter falls back
     * between them.
     */
    private String name;
    private String description;

    private String begin_time;
    /**
     * ready_time holds whatever int the source gave; no unit is applied here.
     */
    private int ready_time;
    private int is_distribution;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getName_ug() {
        return name_ug;
    }

    public void setName_ug(String name_ug) {
        this.name_ug = name_ug;
    }

    public String getName_zh() {
        return name_zh;
    }

    public void setName_zh(String name_zh) {
        this.name_zh = name_zh;
    }

    public float getCost_price() {
        return cost_price;
    }

    public void setCost_price(float cost_price) {
        this.cost_price = cost_price;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(float discount_price) {
        this.discount_price = discount_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getDetail_ug() {
        return detail_ug;
    }

    public void setDetail_ug(String detail_ug) {
        this.detail_ug = detail_ug;
    }

    public String getDetail_zh() {
        return detail_zh;
    }

    public void setDetail_zh(String detail_zh) {
        this.detail_zh = detail_zh;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getAll_foods_id() {
        return all_foods_id;
    }

    public void setAll_foods_id(int all_foods_id) {
        this.all_foods_id = all_foods_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBegin_time() {
        return begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public int getReady_time() {
        return ready_time;
    }

    public void setReady_time(int ready_time) {
        this.ready_time = ready_time;
    }

    /**
     * is_distribution is an int that reads 0 until set.
     */
    public int getIs_distribution() {
        return is_distribution;
    }

    public void setIs_distribution(int is_distribution) {
        this.is_distribution = is_distribution;
    }

    @Override
    public String toString() {
        // Puts each field after the first few on its own line, and wraps strings in single quotes,
        // so a null name prints as name='null'. is_distribution is not included.
        return "FoodData{" +
                "id=" + id +
                ", all_foods_id=" + all_foods_id +
                ", image='" + image + '\'' +
                "\n, name='" + name + '\'' +
                "\n, description='" + description + '\'' +
                "\n, begin_time='" + begin_time + '\'' +
                "\n, category_id=" + category_id +
                "\n, category_name='" + category_name + '\'' +
                "\n, name_ug='" + name_ug + '\'' +
                "\n, name_zh='" + name_zh + '\'' +
                "\n, cost_price=" + cost_price +
                "\n, price=" + price +
                "\n, discount_price=" + discount_price +
                "\n, end_time='" + end_time + '\'' +
                "\n, detail_ug='" + detail_ug + '\'' +
                "\n, detail_zh='" + detail_zh + '\'' +
                "\n, state=" + state +
                "\n, ready_time=" + ready_time +
                "\n}";
    }
}

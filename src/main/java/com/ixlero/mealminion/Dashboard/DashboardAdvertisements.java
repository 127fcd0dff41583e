/*
 * Plain holder for one dashboard banner: its text, its image and the product it may open.
 */
package com.ixlero.mealminion.Dashboard;

/**
 * One home banner; open_product "Yes" opens the product whose sync_id is product_id.
 */
public class DashboardAdvertisements {

    /**
     * name and description have only getters here, so they keep their "" defaults unless the
     * fields are filled without a setter.
     */
    private String name = "", description = "", image = "", product_id = "", open_product = "";

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getOpen_product() {
        return open_product;
    }

    public void setOpen_product(String open_product) {
        this.open_product = open_product;
    }
}

/*
 * Models one catalog item with display text, image URLs, list and sale prices, parent categories
 * and a linked Produto, and supplies the comparators that sort lists of items. getOfferInPorcent
 * turns the two prices into a whole discount percentage. The private getPrice picks the price an
 * item shows, and BIGGEST_PRICE and LOWEST_PRICE use it to order items. BEST_SELLERS orders by id
 * read as an integer and RELEVANCE by displayName, and the nested Comparators class can read the
 * private fields and getPrice because it sits inside Items.
 */
package br.com.fenvomex.pelverex.model.protuct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class Items implements Serializable  {
    private static final long serialVersionUID = 1L;
    private String category;
    private String description;
    private String displayName;
    private String id;
    private String primaryFullImageURL;
    private String primaryImageAltText;
    private String primaryImageTitle;
    private String primaryLargeImageURL;
    private String primarySourceImageURL;
    private String primaryThumbImageURL;
    private String repositoryId;
    private String type;
    /**
     * Prices are floats, and a salePrice of 0 means the item has no offer, both in
     * getOfferInPorcent and in getPrice.
     */
    private float listPrice;
    private float salePrice;
    private Produto product;

    /**
     * The image URL lists and parentCategories start as empty lists and are package-private. Their
     * getters return these same objects, so a caller that adds to a returned list changes the
     * item, and a setter can replace a list with null.
     */
    ArrayList<String> thumbImageURLs = new ArrayList<String>();
    ArrayList<String> largeImageURLs = new ArrayList<String>();

    ArrayList<ParentCategory> parentCategories = new ArrayList<ParentCategory>();
    ArrayList<String> fullImageURLs = new ArrayList<String>();
    /**
     * A single ParentCategory is held beside the parentCategories list, and because the field's
     * name differs from the setter's parameter only in case, the setter writes it without this.
     */
    private ParentCategory ParentCategory;


    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplayName() {
        return displayName;
    }

    public ArrayList<String> getFullImageURLs() {
        return fullImageURLs;
    }

    public String getId() {
        return id;
    }

    public ArrayList<String> getLargeImageURLs() {
        return largeImageURLs;
    }

    public float getListPrice() {
        return listPrice;
    }

    /**
     * Returns the discount from listPrice to salePrice as a whole percent, or 0 when salePrice is
     * 0, and a salePrice above listPrice gives a negative result.
     */
    public int getOfferInPorcent(){
        int offerInPorcent = 0;
        if(salePrice != 0){
            float percent = listPrice - salePrice;
            // The difference times 100 is cut to an int before it is divided by listPrice, and the
            // float quotient is cut again. Example: listPrice 80 and salePrice 60 give 20, then
            // 2000, then 2000 / 80 = 25.
            offerInPorcent = (int) (percent * 100);
            offerInPorcent = (int) (offerInPorcent / listPrice);
        }
        return offerInPorcent;
    }

    /**
     * The price the item shows: salePrice, or listPrice when salePrice is 0 (no offer).
     */
    private float getPrice() {
        return salePrice != 0 ? salePrice : listPrice;
    }

    public ArrayList<ParentCategory> getParentCategories() {
        return parentCategories;
    }

    public ParentCategory getParentCategory() {
        return ParentCategory;
    }

    public String getPrimaryFullImageURL() {
        return primaryFullImageURL;
    }

    public String getPrimaryImageAltText() {
        return primaryImageAltText;
    }

    public String getPrimaryImageTitle() {
        return primaryImageTitle;
    }

    public String getPrimaryLargeImageURL() {
        return primaryLargeImageURL;
    }

    public String getPrimarySourceImageURL() {
        return primarySourceImageURL;
    }

    public String getPrimaryThumbImageURL() {
        return primaryThumbImageURL;
    }

    public Produto getProduct() {
        return product;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public float getSalePrice() {
        return salePrice;
    }

    public ArrayList<String> getThumbImageURLs() {
        return thumbImageURLs;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFullImageURLs(ArrayList<String> fullImageURLs) {
        this.fullImageURLs = fullImageURLs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLargeImageURLs(ArrayList<String> largeImageURLs) {
        this.largeImageURLs = largeImageURLs;
    }

    public void setListPrice(float listPrice) {
        this.listPrice = listPrice;
    }

    public void setParentCategories(ArrayList<ParentCategory> parentCategories) {
        this.parentCategories = parentCategories;
    }

    public void setParentCategory(br.com.fenvomex.pelverex.model.protuct.ParentCategory parentCategory) {
        ParentCategory = parentCategory;
    }

    public void setPrimaryFullImageURL(String primaryFullImageURL) {
        this.primaryFullImageURL = primaryFullImageURL;
    }

    public void setPrimaryImageAltText(String primaryImageAltText) {
        this.primaryImageAltText = primaryImageAltText;
    }

    public void setPrimaryImageTitle(String primaryImageTitle) {
        this.primaryImageTitle = primaryImageTitle;
    }

    public void setPrimaryLargeImageURL(String primaryLargeImageURL) {
        this.primaryLargeImageURL = primaryLargeImageURL;
    }

    public void setPrimarySourceImageURL(String primarySourceImageURL) {
        this.primarySourceImageURL = primarySourceImageURL;
    }

    public void setPrimaryThumbImageURL(String primaryThumbImageURL) {
        this.primaryThumbImageURL = primaryThumbImageURL;
    }

    public void setProduct(Produto product) {
        this.product = product;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public void setSalePrice(float salePrice) {
        this.salePrice = salePrice;
    }

    public void setThumbImageURLs(ArrayList<String> thumbImageURLs) {
        this.thumbImageURLs = thumbImageURLs;
    }

    public void setType(String type) {
        this.type = type;
    }

    public static class Comparators {
        /**
         * Orders ids ascending as numbers, so "9" comes before "10". Both ids must parse as an
         * int, or Integer.parseInt throws NumberFormatException.
         */
        public static Comparator<Items> BEST_SELLERS = new Comparator<Items>() {


            @Override
            public int compare(Items item1, Items item2) {
                return Integer.compare(Integer.parseInt(item1.id),Integer.parseInt( item2.id));
            }
        };

        public static Comparator<Items> RELEVANCE = new Comparator<Items>() {
            @Override
            public int compare(Items item1, Items item2) {
                // Orders by displayName in String natural order, which compares char values and so
                // is case-sensitive, and both names must be non-null.
                return (item1.displayName.compareTo(item2.displayName));
            }
        };

        /**
         * Each item is compared by the price it shows: its salePrice, or its listPrice when it has
         * no offer. The reads are swapped between item1 and item2, so higher prices sort first.
         */
        public static Comparator<Items> BIGGEST_PRICE = new Comparator<Items>() {
            @Override
            public int compare(Items item1, Items item2) {
                return Float.compare(item2.getPrice(), item1.getPrice());
            }
        };
        /**
         * Sorts ascending by the shown price from getPrice, so an item with an offer is placed by
         * its salePrice, not its listPrice. Example: an item with list 100 and sale 70 sorts
         * before an item with list 80 and no offer.
         */
        public static Comparator<Items> LOWEST_PRICE = new Comparator<Items>() {
            @Override
            public int compare(Items item1, Items item2) {
                return Float.compare(item1.getPrice(), item2.getPrice());
            }
        };
    }


}

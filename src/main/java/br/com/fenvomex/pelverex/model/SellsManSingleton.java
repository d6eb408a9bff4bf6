/*
 * Keeps id, phone, name, photo and store strings in static fields and hands out one lazily created
 * shared instance. Because the fields are static, a setter called on any instance changes what
 * every other instance reads. isActive reports whether an id has been stored.
 */
package br.com.fenvomex.pelverex.model;

public final class SellsManSingleton {

    private static String id;
    private static String phone;
    private static String name;
    private static String photo;
    private static String store;
    private static SellsManSingleton sellsManSingleton;

    public static SellsManSingleton getInstance(){

        // Created on the first call and reused afterwards. It holds no state of its own, since all
        // fields are static.
        if (sellsManSingleton == null){
            sellsManSingleton = new SellsManSingleton();
        }
        return sellsManSingleton;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public String getStore() {
        return store;
    }

    public boolean isActive() {

        boolean isActive = false;

        // Only null counts as inactive, so any stored id makes this true. setId(null) turns it
        // back to false.
        if (id != null){
            isActive = true;
        }
        return isActive;
    }
    public void setId(String id) {
        SellsManSingleton.id = id;
    }

    public void setName(String name) {
        SellsManSingleton.name = name;
    }

    public void setPhone(String phone) {
        SellsManSingleton.phone = phone;
    }

    public void setPhoto(String photo) {
        SellsManSingleton.photo = photo;
    }

    public void setStore(String store) {
        SellsManSingleton.store = store;
    }
}

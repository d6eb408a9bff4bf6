/*
 * Holds a category's repositoryId and a list of further ParentCategory objects, so categories can
 * nest, and Items keeps both a list of these and a single one. The list starts empty, and its
 * getter returns that same list.
 */
package br.com.fenvomex.pelverex.model.protuct;

import java.io.Serializable;
import java.util.ArrayList;

public class ParentCategory implements Serializable {


    private static final long serialVersionUID = 1L;
    private String repositoryId;
    ArrayList<ParentCategory> fixedParentCategories = new ArrayList<ParentCategory>();

    public ArrayList<ParentCategory> getFixedParentCategories() {
        return fixedParentCategories;
    }

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setFixedParentCategories(ArrayList<ParentCategory> fixedParentCategories) {
        this.fixedParentCategories = fixedParentCategories;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

}

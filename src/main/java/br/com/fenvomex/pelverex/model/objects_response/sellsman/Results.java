package br.com.fenvomex.pelverex.model.objects_response.sellsman;

import java.io.Serializable;
import java.util.List;

/**
 * The sellers a search found. It goes to SellsManFragment in a bundle, so it and Result are
 * Serializable.
 */
public class Results implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}

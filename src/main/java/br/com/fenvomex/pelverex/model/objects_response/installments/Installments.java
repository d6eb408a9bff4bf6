/*
 * Holds a list of Parcels and a float total for an installment response, and the list stays null
 * until it is assigned.
 */
package br.com.fenvomex.pelverex.model.objects_response.installments;

import java.util.List;

public class Installments {

    private List<Parcels> installments;
    private float total;

    public List<Parcels> getInstallments() {
        return installments;
    }

    public float getTotal() {
        return total;
    }

    public void setInstallments(List<Parcels> installments) {
        this.installments = installments;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}

package br.com.fenvomex.pelverex.model.objects_response.installments;

/**
 * One installment option: the number of installments, the amount of each and the interest.
 * Field names are the JSON keys.
 */
public class Parcels {

    private float amount;
    private float interest;
    private int number;

    public float getAmount() {
        return amount;
    }

    public float getInterest() {
        return interest;
    }

    public int getNumber() {
        return number;
    }
}

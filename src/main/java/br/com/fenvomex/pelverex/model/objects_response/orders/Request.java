/*
 * Models one placed order with its addresses, dates, nested Order, payments and shipping groups,
 * and derives a progress stage from them. getStatusRequest reads the order state together with the
 * first payment and the first shipping group, so those lists must be filled before its result
 * means anything. The nested comparator sorts requests by their creation date strings, greatest
 * first.
 */
package br.com.fenvomex.pelverex.model.objects_response.orders;

import br.com.fenvomex.pelverex.model.objects_response.address.BillingAddress;
import br.com.fenvomex.pelverex.model.objects_response.address.ShippingAddress;
import br.com.fenvomex.pelverex.model.objects_response.cart.Payments;
import br.com.fenvomex.pelverex.model.objects_response.cart.ShippingGroups;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class Request implements Serializable {

    private static final long serialVersionUID = 1L;

    private BillingAddress billingAddress;
    private ShippingAddress shippingAddress;
    private String cartName;
    private String creationDate;
    private String id;
    private String lastModifiedDate;
    private Order order;
    /**
     * getStatusRequest reads state, not orderStatus, and the two are stored independently.
     */
    private String orderStatus;
    private String state;
    private String submittedDate;
    private String uuid;
    private ArrayList<ShippingGroups> shippingGroups;
    private ArrayList<Payments> payments;
    private PriceInfo PriceInfoObject;
    private ArrayList<Object> approvalSystemMessages;

    /**
     * Starting the three lists empty lets getStatusRequest call size() on them when nothing has
     * set them. A setter that passes null removes that guarantee.
     */
    public Request() {
        this.approvalSystemMessages = new ArrayList<>();
        this.shippingGroups = new ArrayList<>();
        this.payments       = new ArrayList<>();
    }

    public ArrayList<Object> getApprovalSystemMessages() {
        return approvalSystemMessages;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public String getCartName() {
        return cartName;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public String getId() {
        return id;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public Order getOrder() {
        return order;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public ArrayList<Payments> getPayments() {
        return payments;
    }

    public PriceInfo getPriceInfo() {
        return PriceInfoObject;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public ArrayList<ShippingGroups> getShippingGroups() {
        return shippingGroups;
    }

    public String getState() {
        return state;
    }

    // Converte os estados do pedido, do primeiro pagamento e da primeira entrega em uma etapa (0 a 4)
    public int getStatusRequest() {

        // This value is never reassigned, so a failed guard or any combination not matched below
        // yields 0.
        int response = 0;

        // A null state or an empty payments or shipping groups list skips every check and returns
        // 0. Past this guard, equals is called on the first payment's state and on the first
        // shipping group's status, so both must be non-null. Only element 0 of each list is
        // consulted, and later payments or shipping groups never affect the stage.
        if (this.getState() != null && this.getPayments().size() > 0 && this.getShippingGroups().size() > 0) {

            // Each check matches one exact triple of order state, payment state and shipping
            // status. The fifteen triples are distinct, so their order does not change the result.
            // A payment that is not SETTLED only ever yields 0.
            if (this.getState().equals("SUBMITTED") && this.getPayments().get(0).getPaymentState().equals("AUTORIZED") && this.getShippingGroups().get(0).getStatus().equals("INITIAL"))
                return 0;

            if (this.getState().equals("SUBMITTED") && this.getPayments().get(0).getPaymentState().equals("PAYMENT_DEFERRED") && this.getShippingGroups().get(0).getStatus().equals("INITIAL"))
                return 0;

            // Stage 1 needs a SETTLED payment with shipping still INITIAL, under a SUBMITTED,
            // PROCESSING or NO_PENDING_ACTION order state.
            if (this.getState().equals("SUBMITTED") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("INITIAL"))
                return 1;

            if (this.getState().equals("PROCESSING") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("INITIAL"))
                return 1;

            if (this.getState().equals("NO_PENDING_ACTION") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("INITIAL"))
                return 1;

            // Shipping status PROCESSING gives stage 2 here under a SUBMITTED order, but stage 3
            // below under PROCESSING or NO_PENDING_ACTION. For example, (PROCESSING, SETTLED,
            // PROCESSING) returns 3.
            if (this.getState().equals("SUBMITTED") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("PROCESSING"))
                return 2;

            if (this.getState().equals("PROCESSING") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("PENDING_MERCHANT_ACTION"))
                return 2;

            if (this.getState().equals("NO_PENDING_ACTION") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("PENDING_MERCHANT_ACTION"))
                return 2;

            // Stage 3 covers PENDING_SHIPMENT or PROCESSING shipping once the order itself is
            // PROCESSING or NO_PENDING_ACTION.
            if (this.getState().equals("PROCESSING") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("PENDING_SHIPMENT"))
                return 3;

            if (this.getState().equals("NO_PENDING_ACTION") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("PENDING_SHIPMENT"))
                return 3;

            if (this.getState().equals("PROCESSING") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("PROCESSING"))
                return 3;

            if (this.getState().equals("NO_PENDING_ACTION") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("PROCESSING"))
                return 3;

            // Only one triple reaches the top stage: the order and shipping both
            // NO_PENDING_ACTION, with the payment SETTLED.
            if (this.getState().equals("NO_PENDING_ACTION") && this.getPayments().get(0).getPaymentState().equals("SETTLED") && this.getShippingGroups().get(0).getStatus().equals("NO_PENDING_ACTION"))
                return 4;

            // A failed settlement or credit on a SUBMITTED order with INITIAL shipping returns 0,
            // the same value as the first stage and as an unmatched combination. Callers therefore
            // cannot tell failure apart by this number alone.
            if (this.getState().equals("SUBMITTED") && this.getPayments().get(0).getPaymentState().equals("SETTLE_FAILED") && this.getShippingGroups().get(0).getStatus().equals("INITIAL"))
                return 0;

            if (this.getState().equals("SUBMITTED") && this.getPayments().get(0).getPaymentState().equals("CREDIT_FAILED") && this.getShippingGroups().get(0).getStatus().equals("INITIAL"))
                return 0;

        }

        return response;

    }

    public String getSubmittedDate() {
        return submittedDate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setApprovalSystemMessages(ArrayList<Object> approvalSystemMessages) {
        this.approvalSystemMessages = approvalSystemMessages;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setCartName(String cartName) {
        this.cartName = cartName;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayments(ArrayList<Payments> payments) {
        this.payments = payments;
    }

    public void setPriceInfo(PriceInfo PriceInfoObject) {
        this.PriceInfoObject = PriceInfoObject;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setShippingGroups(ArrayList<ShippingGroups> shippingGroups) {
        this.shippingGroups = shippingGroups;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSubmittedDate(String submittedDate) {
        this.submittedDate = submittedDate;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Holds shared comparators for sorting Request lists. Each is a public static field, so it can
     * be passed directly to Collections.sort or List.sort.
     */
    public static class Comparators {

        //Compara os pedidos por data
        public static Comparator<Request> ORDER_DATE = new Comparator<Request>() {
            @Override
            public int compare(Request request1, Request request2) {

                // Swapping the operands sorts creationDate in descending lexical order, so "b"
                // comes before "a". A null creationDate on either request throws
                // NullPointerException, so every request being sorted needs one. Reading the
                // private field works because the nested class shares Request's access.
                return (request2.creationDate.compareTo(request1.creationDate));

            }
        };

    }
}

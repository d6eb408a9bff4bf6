/*
 * Shows the confirmation for an order paid by bank slip: the order number, the slip's barcode and
 * an e-mail address. newInstance packs the three strings into the arguments, onCreate copies them
 * into fields, and onCreateView writes them into text views. Because the values live in the
 * arguments, they survive the framework recreating the fragment. One button copies the barcode to
 * the clipboard, and another starts MainHomeActivity in a fresh task.
 */
package br.com.fenvomex.pelverex.fragment.finish_shopping;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import java.util.Objects;

public class FinishShoppingSuccessfulBilletFragment extends BaseFragmentUtil {
    /**
     * Argument keys shared by newInstance and onCreate. Changing one side alone leaves the
     * matching field null.
     */
    private static final String ARGS_ORDERID = "ARGS_ORDERID";
    private static final String ARGS_BARCODE = "ARGS_BARCODE";
    private static final String ARGS_EMAIL = "ARGS_EMAIL";

    private String strOrderId, strBarcode, strEmail;

    public FinishShoppingSuccessfulBilletFragment(){}

    /**
     * Parameters come in the order order id, e-mail, barcode, which differs from the order in
     * which the keys are read. Callers must follow this signature.
     */
    public static FinishShoppingSuccessfulBilletFragment newInstance(String orderId, String email, String barcode) {
        FinishShoppingSuccessfulBilletFragment finishShoppingSuccessfulBilletFragment = new FinishShoppingSuccessfulBilletFragment();

        Bundle args = new Bundle();
        args.putString(ARGS_ORDERID, orderId);
        args.putString(ARGS_EMAIL, email);
        args.putString(ARGS_BARCODE, barcode);
        finishShoppingSuccessfulBilletFragment.setArguments(args);

        return finishShoppingSuccessfulBilletFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments all three fields stay null, and the text views show empty text.
        if (getArguments() != null) {
            strOrderId = getArguments().getString(ARGS_ORDERID);
            strBarcode = getArguments().getString(ARGS_BARCODE);
            strEmail = getArguments().getString(ARGS_EMAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_billet_finish_shopping, container, false);

        TextView txtNumberOrder = view.findViewById(R.id.txt_number_order);
        TextView mTxtBarcode = view.findViewById(R.id.txt_codebar);
        TextView txtEmail = view.findViewById(R.id.txt_email);

        txtNumberOrder.setText(strOrderId);
        mTxtBarcode.setText(strBarcode);
        txtEmail.setText(strEmail);

        Button btnCopyCode = view.findViewById(R.id.btn_copy_code);
        btnCopyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) Objects.requireNonNull(getActivity()).getSystemService(getActivity().CLIPBOARD_SERVICE);
                // The barcode view's current text serves as both the label and the content of the
                // plain-text clip.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(mTxtBarcode.getText(), mTxtBarcode.getText()));
                Toast.makeText(getContext(), "Código de barras copiado.", Toast.LENGTH_SHORT).show();
            }
        });

        Button btnGoHome = view.findViewById(R.id.btn_go_home);
        btnGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent main = new Intent(getContext(), MainHomeActivity.class);
                // NEW_TASK together with CLEAR_TASK removes the activities of the existing task.
                // The home screen becomes the root, and Back does not return to this confirmation.
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(main);
            }
        });

        return view;
    }
}

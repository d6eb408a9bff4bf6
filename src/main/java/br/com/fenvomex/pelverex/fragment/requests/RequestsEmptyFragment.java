/*
 * Empty-state screen for the orders list. It inflates its layout and wires one button that closes
 * the host activity.
 */
package br.com.fenvomex.pelverex.fragment.requests;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

@SuppressLint("ValidFragment")
public class RequestsEmptyFragment extends BaseFragmentUtil {

    private View viewRoot;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewRoot = inflater.inflate(R.layout.fragment_requests_empty, container, false);

        Button btnBackHome = viewRoot.findViewById(R.id.button_back_home);
        btnBackHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity, rather than popping this fragment, returns the user to
                // the previous activity in the task.
                getActivity().finish();
            }
        });
        return viewRoot;
    }
}

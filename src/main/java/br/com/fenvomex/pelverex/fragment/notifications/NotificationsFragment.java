/*
 * Inflates the notification settings screen, with one switch for request status and one for
 * promotions, and makes each switch's text label a second tap target. Tapping a label reads the
 * switch's checked state and sets the opposite, so the label and the switch toggle the same value.
 */
package br.com.fenvomex.pelverex.fragment.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

public class NotificationsFragment extends BaseFragmentUtil {
    /**
     * Kept as fields so the anonymous label listeners can still reach them after onCreateView
     * returns.
     */
    SwitchCompat switchStatusRequests, switchPromotions;

    public static NotificationsFragment newInstance() {
        return new NotificationsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications,container,false);

        TextView txtStatusRequests = view.findViewById(R.id.txt_status_requests);
        switchStatusRequests = view.findViewById(R.id.switch_status_requests);
        // Each tap turns a checked switch off and an unchecked one on. The state is only flipped
        // on the switch widget itself.
        txtStatusRequests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = switchStatusRequests.isChecked();
                switchStatusRequests.setChecked(!isSelected);
            }
        });

        TextView txtPromotions = view.findViewById(R.id.txt_promotions);
        switchPromotions = view.findViewById(R.id.switch_promotions);
        txtPromotions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSelected = switchPromotions.isChecked();
                switchPromotions.setChecked(!isSelected);
            }
        });

        return view;
    }
}

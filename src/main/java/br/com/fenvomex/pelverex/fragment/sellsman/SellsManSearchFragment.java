/*
 * Collects a seller name and a city, asks the server for matching sellers and hands a non-empty
 * result to the hosting activity. The search button hides the keyboard and calls validateForm,
 * which needs at least one field filled before it starts the spinner and calls
 * SellsManService.get. The service answers through the IService callbacks, and each of them stops
 * the spinner while the activity is still held. onSuccessServer parses the JSON into Results and
 * then either passes them with a search label to setFragmentSellsManList or shows a no-results
 * dialog. activity is set in initViews and nulled in onDestroy, and every callback checks it
 * first.
 */
package br.com.fenvomex.pelverex.fragment.sellsman;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.sellsman.SellsManActivity;
import br.com.fenvomex.pelverex.interfaces.IService;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.interfaces.IViewsForm;
import br.com.fenvomex.pelverex.model.objects_response.sellsman.Results;
import br.com.fenvomex.pelverex.service.sellsman.SellsManService;
import br.com.fenvomex.pelverex.util.Components;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class SellsManSearchFragment extends Fragment implements IService, IViewsActions, IViewsForm {

    View view;
    EditText mEdtName, mEdtCity;

    TextInputLayout mLayoutName, mLayoutCity;
    Button mBtnSearch;
    ImageView imageLoading;
    /**
     * Spinner rotation. It is created only in startAnimation and reused by stopAnimation.
     */
    RotateAnimation anim;

    SellsManService service;
    SellsManActivity activity;

    public static SellsManSearchFragment newInstance(){
        return new SellsManSearchFragment();
    }

    @Override
    public void initActions() {
        mEdtName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is cleared while the field has focus or holds text. It is restored only
                // when the field is empty and unfocused.
                mLayoutName.setHint(hasFocus || !mEdtName.getText().toString().isEmpty() ? "" : activity.getResources().getString(R.string.hint_name_sellman));
            }
        });

        mEdtCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mLayoutCity.setHint(hasFocus || !mEdtCity.getText().toString().isEmpty() ? "" : activity.getResources().getString(R.string.hint_city_sellman));
            }
        });

        mBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.closeKeyBoard();
                validateForm();
            }
        });
    }

    @Override
    public void initViews() {
        // The host must be a SellsManActivity. The cast and the later calls to closeKeyBoard and
        // setFragmentSellsManList depend on it.
        activity = (SellsManActivity)getActivity();
        mLayoutName = view.findViewById(R.id.layout_name);
        mEdtName= view.findViewById(R.id.edt_name);
        mLayoutCity = view.findViewById(R.id.layout_city);
        mEdtCity = view.findViewById(R.id.edt_city);
        mBtnSearch = view.findViewById(R.id.button_submit_default);
        imageLoading = view.findViewById(R.id.image_loading_circle);

        mBtnSearch.setText(activity.getResources().getString(R.string.buscar));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sellsman_search, container, false);

        initViews();
        initActions();

        // The service gets this fragment as its listener, so its replies come back through the
        // IService methods below.
        service = new SellsManService(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the activity makes any reply that arrives after destruction do nothing.
        activity = null;
    }

    @Override
    public void onErrorServer(String error, String msg) {
        if(activity != null){
            stopAnimation();
            // A search that finds no one (the server answers 404) or fails on the server arrives
            // here with the service's message.
            Components.showAlertDialog(activity, error, msg);
        }
    }

    @Override
    public void onFailureServer() {
        if(activity != null){
            stopAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the hint rule to text already in a field when the fragment resumes.
        if(!mEdtName.hasFocus() && !mEdtName.getText().toString().isEmpty()){
            mLayoutName.setHint("");
        }
        if(!mEdtCity.hasFocus() && !mEdtCity.getText().toString().isEmpty()){
            mLayoutCity.setHint("");
        }
    }

    @Override
    public void onSessionExpired() {
        if(activity != null){
            stopAnimation();
        }
    }

    @Override
    public void onSuccessServer(JsonObject json, int serviceId) {
        if(activity != null){
            Results results = new Gson().fromJson(json, Results.class);
            stopAnimation();

            // A null or empty list from the server counts as no results and gets an information
            // dialog instead of the list screen.
            if(results.getResults() != null && results.getResults().size() > 0){
                String strSearch = "";

                // The label joins name and city with one space when both are filled. Otherwise it
                // is whichever one is not empty.
                if(!mEdtName.getText().toString().isEmpty() && !mEdtCity.getText().toString().isEmpty()){
                    strSearch = mEdtName.getText().toString()+ " " +mEdtCity.getText().toString();
                }else {
                    strSearch = !mEdtName.getText().toString().isEmpty() ? mEdtName.getText().toString() : mEdtCity.getText().toString();
                }
                activity.setFragmentSellsManList(results, strSearch);
            }else {
                Components.showAlertDialog(activity, activity.getResources().getString(R.string.error_title_information),
                        activity.getResources().getString(R.string.error_msg_no_results));
            }
        }
    }

    @Override
    public void clearFields() {

    }

    @Override
    public void validateForm() {

        String name = mEdtName.getText().toString();
        String city = mEdtCity.getText().toString();

        // When both fields are empty, the method stops here with a short toast. One filled field
        // is enough to search, and the empty one is still sent as an empty string.
        if(name.isEmpty() && city.isEmpty()){
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_require_sellsman_city), Toast.LENGTH_SHORT).show();
        }else
        {
            startAnimation();
            service.get(name, city);
        }
    }

    @Override
    public void clearErrorsFields() {

    }

    private void startAnimation(){
        // The button shrinks to zero width and fades over 200 ms while the spinner appears in its
        // place.
        mBtnSearch.animate().scaleX(0).alpha(0).setDuration(200).start();
        imageLoading.setVisibility(View.VISIBLE);
        imageLoading.setImageAlpha(1000);
        // Four full turns (1440 degrees) around the image center every 3000 ms, at constant speed.
        // It repeats until stopAnimation cancels it.
        anim = new RotateAnimation(0, 1440, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(3000);
        anim.setRepeatMode(Animation.RESTART);
        anim.setRepeatCount(Animation.INFINITE);
        anim.setFillEnabled(true);
        anim.setFillAfter(true);
        imageLoading.startAnimation(anim);
    }
    private void stopAnimation(){
        // Uses the anim created by startAnimation. Each service request here is issued right after
        // that call, so a reply finds anim set.
        anim.setDuration(0);
        anim.cancel();
        imageLoading.setVisibility(View.INVISIBLE);
        imageLoading.setImageAlpha(0);
        // Brings the button back to full width so another search can be started.
        mBtnSearch.animate().scaleX(1).alpha(1000).setDuration(200).start();
    }
}

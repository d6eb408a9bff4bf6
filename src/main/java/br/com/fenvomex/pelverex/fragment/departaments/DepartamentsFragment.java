/*
 * Builds the list of store departments from three resource arrays matched by index (slugs, display
 * names and icons) and shows it in a vertical RecyclerView, hiding the progress bar once the
 * adapter is set. onCreateView inflates the layout and keeps the host, which must be a
 * DepartamentsActivity, then initViews finds the views and fills the list, so the whole list is
 * built at once when the view is created. The adapter receives the activity along with the models.
 */
package br.com.fenvomex.pelverex.fragment.departaments;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;
import br.com.fenvomex.pelverex.adapter.departaments_adpter.DepartamentsAdapter;
import br.com.fenvomex.pelverex.interfaces.IViewsActions;
import br.com.fenvomex.pelverex.model.DepartamentsModel;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DepartamentsFragment extends BaseFragmentUtil implements IViewsActions {

    private View view;
    private ArrayList<DepartamentsModel> listDepartaments;
    private DepartamentsActivity departamentsActivity;
    private ProgressBar mLoading;
    private RecyclerView recyclerView;

    public DepartamentsFragment() {
        listDepartaments = new ArrayList<>();
    }

    /**
     * Rebuilds the models from scratch, so a second call does not duplicate rows. The loop runs
     * over the names array and entry i of each array forms one department, so the slug array must
     * be at least as long and in the same order; a missing icon at i yields resource id 0.
     */
    private void listDepartaments() {
        listDepartaments.clear();

        List<String> listSlugDepartaments = java.util.Arrays.asList(getResources().getStringArray(R.array.departament_slugs));

        List<String> listNameDepartaments = java.util.Arrays.asList(getResources().getStringArray(R.array.departament_names));

        TypedArray icons = getResources().obtainTypedArray(R.array.departament_icons);

        for (int i = 0; i < listNameDepartaments.size(); i++) {
            DepartamentsModel departamentsModel = new DepartamentsModel();

            departamentsModel.setSlug(listSlugDepartaments.get(i));
            departamentsModel.setNameDepartament(listNameDepartaments.get(i));
            departamentsModel.setIcone(icons.getResourceId(i, 0));
            listDepartaments.add(departamentsModel);
        }

        // The RecyclerView is revealed only after the adapter is attached, and the TypedArray is
        // released once every icon id has been read.
        DepartamentsAdapter departamentsAdapter = new DepartamentsAdapter(listDepartaments, departamentsActivity);
        recyclerView.setAdapter(departamentsAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        icons.recycle();
    }

    public static DepartamentsFragment newInstance() {
        return new DepartamentsFragment();
    }

    @Override
    public void initActions() {
    }

    @Override
    public void initViews() {
        mLoading = view.findViewById(R.id.loading_departaments);

        recyclerView = view.findViewById(R.id.recycler_departaments);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        listDepartaments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_departaments, container, false);
        // Assigned before initViews because listDepartaments hands this reference to the adapter.
        departamentsActivity = (DepartamentsActivity) getActivity();
        initViews();
        return view;
    }
}

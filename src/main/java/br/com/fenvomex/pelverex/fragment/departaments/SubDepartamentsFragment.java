/*
 * Shows the sub-departments of one department, chosen by the slug passed in its arguments, as a
 * vertical list, and reports a tapped row to the host DepartamentsActivity together with that
 * slug. newInstance stores the slug, onCreate reads it back into depSlug, and onCreateView finds
 * the views in the shared departments layout and then fills the list, so the views exist before
 * listSubDepartaments runs. The rows come from string resources, one array per known department.
 */
package br.com.fenvomex.pelverex.fragment.departaments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.activity.departaments.DepartamentsActivity;
import br.com.fenvomex.pelverex.adapter.departaments_adpter.DepartamentsSubAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SubDepartamentsFragment extends Fragment implements DepartamentsSubAdapter.OnItemListener{

    private DepartamentsActivity activity;
    private ArrayList<String> listSubDepartaments;
    private ProgressBar mLoading;
    private RecyclerView recyclerViewSubDepartaments;
    /**
     * This instance's department, read from its arguments in onCreate; clicks pass it on.
     */
    private String depSlug;

    public SubDepartamentsFragment() {
        listSubDepartaments = new ArrayList<>();
    }

    /**
     * Maps the slug to an index and then the index to its string array in two switches; a slug
     * with no case leaves listDep at -1, so no array is added. Example: "tv-e-video" gives 2 and
     * loads R.array.tv_e_video. The slug must not be null, as a switch on a String throws
     * NullPointerException for null.
     */
    private void listSubDepartaments(String slug) {
        // Cleared first so a second call rebuilds the rows instead of appending to them.
        listSubDepartaments.clear();
        int listDep = -1;
        switch (slug) {
            case "celulares":
                listDep = 0;
                break;
            case "eletrodomesticos":
                listDep = 1;
                break;
            case "tv-e-video":
                listDep = 2;
                break;
            case "audio":
                listDep = 3;
                break;
            case "moveis":
                listDep = 4;
                break;
            case "eletroportateis":
                listDep = 5;
                break;
            case "beleza-e-saude":
                listDep = 6;
                break;
            case "ar-e-ventilacao":
                listDep = 7;
                break;
            case "utilidades-domesticas":
                listDep = 8;
                break;
            case "tecnologia":
                listDep = 9;
                break;
            case "lazer":
                listDep = 10;
                break;
            case "bebes":
                listDep = 11;
                break;
        }
        switch (listDep) {
            case 0:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.celulares)));
                break;
            case 1:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.eletrodomesticos)));
                break;
            case 2:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.tv_e_video)));
                break;
            case 3:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.audio)));
                break;
            case 4:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.moveis)));
                break;
            case 5:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.eletroportateis)));
                break;
            case 6:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.beleza_e_saude)));
                break;
            case 7:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.ar_e_ventilacao)));
                break;
            case 8:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.utilidades_domesticas)));
                break;
            case 9:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.tecnologia)));
                break;
            case 10:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.lazer)));
                break;
            case 11:
                listSubDepartaments.addAll(Arrays.asList(activity.getResources().getStringArray(R.array.bebes)));
                break;
        }

        // Appended after every mapping, unknown slugs included, so each list ends with this row
        // and an unknown slug shows it alone.
        listSubDepartaments.add("Ver tudo");

        if (listSubDepartaments.size() != 0) {
            // The adapter gets this fragment as its click listener, which routes taps to
            // itemClick.
            DepartamentsSubAdapter subAdapter = new DepartamentsSubAdapter(listSubDepartaments, activity, this);
            recyclerViewSubDepartaments.setAdapter(subAdapter);
            recyclerViewSubDepartaments.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
        } else {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    public static SubDepartamentsFragment newInstance(String nameDepartament) {
        // The slug travels in the arguments under "SLUG_DEP", the key onCreate reads, so it is
        // kept when the system recreates the fragment from its arguments.
        Bundle args = new Bundle();
        args.putString("SLUG_DEP", nameDepartament);
        SubDepartamentsFragment subDepartamentsFragment = new SubDepartamentsFragment();
        subDepartamentsFragment.setArguments(args);
        return subDepartamentsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listSubDepartaments = new ArrayList<>();

        if (getArguments() != null) {
            depSlug = getArguments().getString("SLUG_DEP");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_departaments,container, false);
        // Taken before the list is filled, because listSubDepartaments reads resources from it and
        // hands it to the adapter; the host must be a DepartamentsActivity for this cast and for
        // itemClick.
        activity = (DepartamentsActivity) getActivity();
        mLoading = view.findViewById(R.id.loading_departaments);
        recyclerViewSubDepartaments = view.findViewById(R.id.recycler_departaments);
        recyclerViewSubDepartaments.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewSubDepartaments.setHasFixedSize(true);
        listSubDepartaments(depSlug);

        return view;
    }

    @Override
    public void itemClick(View view) {
        // The clicked row's tag is the sub-department value. It is passed on together with this
        // fragment's parent slug.
        String subDep = (String) view.getTag();
        activity.startDepartamentsInternActivity(depSlug, subDep);
    }
}

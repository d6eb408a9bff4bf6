/*
 * Shows a fixed list of six FAQ entries in a vertical RecyclerView. onCreateView inflates the
 * layout, sets the title and stores the list view. It then calls listFaqs, which builds each entry
 * from a hard-coded title and a string resource parsed as HTML, refills the list field and binds a
 * new FaqAdapter to it. The list field lives as long as the fragment, while the adapter is made
 * again on each view rebuild.
 */
package br.com.fenvomex.pelverex.fragment.faq;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.adapter.faq_adapter.FaqAdapter;
import br.com.fenvomex.pelverex.model.UsuarioFaqModel;
import br.com.fenvomex.pelverex.util.BaseFragmentUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FaqFragment extends BaseFragmentUtil {

    /**
     * Assigned in onCreateView before listFaqs runs, since listFaqs needs it to set the layout
     * manager and the adapter.
     */
    private RecyclerView recyclerView;
    private FaqAdapter faqAdapter;

    /**
     * Passed to each new adapter; listFaqs clears it and refills it in id order 1 to 6.
     */
    private List<UsuarioFaqModel> listFaq = new ArrayList<>();


    public static FaqFragment newInstance() {
        return new FaqFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_faq, container, false);

        TextView title = view.findViewById(R.id.title_faq_fragment);
        // The title comes from a string resource; getActivity must be non-null here, so the
        // fragment has to be attached.
        title.setText(getActivity().getResources().getString(R.string.title_faq));

        recyclerView = view.findViewById(R.id.recyclerView_faq);

        // Must follow the findViewById above, because listFaqs uses recyclerView.
        listFaqs();

        return view;

    }

    private void listFaqs(){

        final UsuarioFaqModel faq1 = new UsuarioFaqModel();
        faq1.setId(1);
        faq1.setTitulo("Arrependimento ou Desistência");
        // The resource text is parsed as HTML so that its markup becomes styled text instead of
        // literal tags.
        faq1.setPergunta(Html.fromHtml(getActivity().getResources().getString(R.string.faq_arrependimento)));

        final UsuarioFaqModel faq2 = new UsuarioFaqModel();
        faq2.setId(2);
        faq2.setTitulo("Troca ou Devolução");
        faq2.setPergunta(Html.fromHtml(getActivity().getResources().getString(R.string.faq_troca)));

        final UsuarioFaqModel faq3 = new UsuarioFaqModel();
        faq3.setId(3);
        faq3.setTitulo("Retira em loja");
        faq3.setPergunta(Html.fromHtml(getActivity().getResources().getString(R.string.faq_retirar_em_loja)));

        final UsuarioFaqModel faq4 = new UsuarioFaqModel();
        faq4.setId(4);
        faq4.setTitulo("Formas de Pagamento");
        faq4.setPergunta(Html.fromHtml(getActivity().getResources().getString(R.string.faq_formas_de_pag)));

        final UsuarioFaqModel faq5 = new UsuarioFaqModel();
        faq5.setId(5);
        faq5.setTitulo("Pedido");
        faq5.setPergunta(Html.fromHtml(getActivity().getResources().getString(R.string.faq_pedido)));

        final UsuarioFaqModel faq6 = new UsuarioFaqModel();
        faq6.setId(6);
        faq6.setTitulo("Reembolso");
        faq6.setPergunta(Html.fromHtml(getActivity().getResources().getString(R.string.faq_reembolso)));

        // The fragment outlives its view, so a view made again starts from an empty list.
        listFaq.clear();
        listFaq.add(faq1);
        listFaq.add(faq2);
        listFaq.add(faq3);
        listFaq.add(faq4);
        listFaq.add(faq5);
        listFaq.add(faq6);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // requireNonNull fails fast with a NullPointerException if the fragment is detached at
        // this point.
        faqAdapter = new FaqAdapter(Objects.requireNonNull(getActivity()), listFaq);
        recyclerView.setAdapter(faqAdapter);


    }


}

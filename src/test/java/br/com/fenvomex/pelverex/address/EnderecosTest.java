/*
 * Robolectric tests of the address screens. Each test logs in through the rule, opens
 * AddressActivity from the home drawer, and works the Entrega and Cobrança tabs, the CEP search
 * and the add or edit form. It then checks both the rows on screen and the profile's
 * shippingAddresses array read back from the rule's server. Helpers find a tab's list once its row
 * count settles, read a row as four texts joined by " | ", open a row's popup menu, and advance
 * the main looper's clock so that delayed CEP answers run. Some tests rewrite the server's list
 * first, and several run a request inside shop.whileDown to cause a failed call before a retried
 * one.
 */
package br.com.fenvomex.pelverex.address;

import static br.com.fenvomex.pelverex.account.Telas.clicar;
import static br.com.fenvomex.pelverex.account.Telas.erro;
import static br.com.fenvomex.pelverex.account.Telas.escrever;
import static br.com.fenvomex.pelverex.account.Telas.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.ShopRule;
import br.com.fenvomex.pelverex.account.Telas;
import br.com.fenvomex.pelverex.activity.address.AddressActivity;
import br.com.fenvomex.pelverex.activity.address.AddressSearchActivity;
import br.com.fenvomex.pelverex.activity.main.MainHomeActivity;
import br.com.fenvomex.pelverex.fragment.address.AddressBillingFragment;
import br.com.fenvomex.pelverex.fragment.address.AddressShippingFragment;
import br.com.fenvomex.pelverex.model.TokenSingleton;
import br.com.fenvomex.pelverex.model.objects_request.address.ShippingAddresses;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EnderecosTest {

    /**
     * JUnit creates a new test object, and so a new rule, for each test method. These tests use
     * its login, call, server and whileDown.
     */
    @Rule
    public ShopRule shop = new ShopRule();

    /**
     * Logs in, builds the home screen and taps its "Endereços" drawer row. It returns a controller
     * for the AddressActivity that row started, so tests can pause and resume the screen before
     * checking refreshed lists.
     */
    private ActivityController<AddressActivity> abrirEnderecos() throws Exception {
        shop.login();
        MainHomeActivity home = Telas.home(true).get();
        ShopRule.clickDrawerRow(home, "Endereços");
        return Telas.controlador(home, AddressActivity.class);
    }

    /** The list of a tab once it shows this many rows. */
    private static RecyclerView lista(AddressActivity a, Class<? extends Fragment> aba, int linhas) {
        // A one-element array lets the lambda set the result, since it cannot assign a local. If
        // several child fragments match, the last one's list wins.
        RecyclerView[] lista = new RecyclerView[1];
        ShopRule.idleUntil(() -> {
            // The tabs are child fragments of the fragment in fragments_loader, so the search goes
            // one level down. It is repeated on every poll because the tab fragment and its view
            // may not exist yet on the first ones.
            Fragment enderecos = a.getSupportFragmentManager().findFragmentById(R.id.fragments_loader);
            for (Fragment f : enderecos.getChildFragmentManager().getFragments()) {
                if (aba.isInstance(f) && f.getView() != null) {
                    lista[0] = f.getView().findViewById(R.id.enderecos_recycleview);
                }
            }
            RecyclerView r = lista[0];
            // Both the adapter's item count and the laid-out child count must equal linhas, so
            // that later findViewHolderForAdapterPosition calls get bound holders. For example,
            // lista(a, AddressShippingFragment.class, 2) keeps polling while the adapter holds two
            // items but only one row is laid out.
            return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() == linhas
                    && r.getChildCount() == linhas;
        });
        return lista[0];
    }

    private static String linha(RecyclerView r, int posicao) {
        // The row at posicao must be laid out, or findViewHolderForAdapterPosition returns null
        // and this throws. The result reads endereço | complemento | bairro | cep, as in "Rua da
        // Aurora 120 | - | Boa Vista | 50050-000".
        View v = r.findViewHolderForAdapterPosition(posicao).itemView;
        return ((TextView) v.findViewById(R.id.card_endereco)).getText() + " | "
                + ((TextView) v.findViewById(R.id.card_complemento)).getText() + " | "
                + ((TextView) v.findViewById(R.id.card_bairro)).getText() + " | "
                + ((TextView) v.findViewById(R.id.card_cep)).getText();
    }

    private static void menuDaLinha(RecyclerView r, int posicao, int item) {
        // Clicks the row's overflow button, then picks entry item from the popup. In these tests,
        // entry 0 opens the edit form and entry 1 deletes.
        r.findViewHolderForAdapterPosition(posicao).itemView.findViewById(R.id.card_popup_menu).performClick();
        Telas.itemDoPopup(item);
    }

    /**
     * Tab 0 is Entrega and tab 1 is Cobrança, as listaEntregaECobranca asserts.
     */
    private static void aba(AddressActivity a, int posicao) {
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(posicao).select();
    }

    /** Runs the main looper's clock on until the condition holds (the CEP answer waits 2 s). */
    private static void esperar(java.util.function.BooleanSupplier condicao) {
        ShopRule.idleUntil(() -> {
            // Each poll moves the main looper's clock on 200 ms so that delayed posts come due. A
            // 2 s wait therefore takes about ten polls before the condition can hold.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condicao.getAsBoolean();
        });
    }

    private static void buscarCep(Activity a, String cep) {
        // Types into the CEP field, then presses submit. The field formats what is typed:
        // "99999999" reads back as "99999-999".
        escrever(a, R.id.input_cep, cep);
        clicar(a, R.id.button_submit_default);
    }

    private JsonArray enderecosNoServidor() throws Exception {
        // Reads the list straight from the server without going through the app, so assertions see
        // what was actually stored.
        return shop.call("GET", "/ccstoreui/v1/profiles/current", null).getAsJsonArray("shippingAddresses");
    }

    private void gravarEnderecos(JsonArray enderecos) throws Exception {
        // A PUT whose body holds only shippingAddresses replaces the profile's list. Tests use it
        // to seed data before the screen opens.
        JsonObject corpo = new JsonObject();
        corpo.add("shippingAddresses", enderecos);
        shop.call("PUT", "/ccstoreui/v1/profiles/current", corpo.toString());
    }

    /**
     * Runs the main looper's due tasks, not the spinner's frames (each moves the clock on), until
     * the CEP answer has arrived and waits its 2 s.
     */
    private static void cepRespondido() throws InterruptedException {
        // idleFor cannot be used here because spinner frames keep rescheduling and each one would
        // move the clock on; runOneTask runs only tasks already due.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Wall-clock budget of 10 s. The looper clock cannot measure it, since this loop never
        // advances that clock while idle.
        long fim = System.currentTimeMillis() + 10000;
        // Ends once the furthest scheduled task lies more than 1 s past the current clock, which
        // the 2 s wait after the answer meets and short frame callbacks do not.
        while (looper.getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 1000) {
            assertTrue("no CEP answer in 10 s", System.currentTimeMillis() < fim);
            // When nothing is due, sleeping 20 ms gives pending work real time to post a task,
            // without moving the clock past the wait being watched for.
            if (looper.isIdle()) {
                Thread.sleep(20);
            } else {
                looper.runOneTask();
            }
        }
    }

    @Test
    public void listaEntregaECobranca() throws Exception {
        // Relies on the server's starting data: two shipping addresses and one billing address,
        // with the billing address equal to the first shipping row.
        AddressActivity enderecos = abrirEnderecos().get();
        TabLayout abas = enderecos.findViewById(R.id.tab_layout);
        assertEquals("Entrega", abas.getTabAt(0).getText().toString());
        assertEquals("Cobrança", abas.getTabAt(1).getText().toString());

        RecyclerView entrega = lista(enderecos, AddressShippingFragment.class, 2);
        assertEquals("Avenida Epitácio Pessoa 1500 | Apto 302 | Tambauzinho | 58030-001", linha(entrega, 0));
        assertEquals("Rua da Aurora 120 | - | Boa Vista | 50050-000", linha(entrega, 1));
        RecyclerView cobranca = lista(enderecos, AddressBillingFragment.class, 1);
        assertEquals("Avenida Epitácio Pessoa 1500 | Apto 302 | Tambauzinho | 58030-001", linha(cobranca, 0));
    }

    @Test
    public void semEnderecosMostraOAviso() throws Exception {
        // Logs in first, so the session token exists for the raw request below.
        shop.login();
        // Clears the list with a direct HttpURLConnection PUT that sends the token as
        // Authorization. It checks for 200 before opening the screen, so the screen loads the
        // empty list.
        HttpURLConnection c = (HttpURLConnection) new URL(shop.server.url() + "/ccstoreui/v1/profiles/current").openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        c.setRequestProperty("Authorization", TokenSingleton.getInstance().getToken());
        c.getOutputStream().write("{\"shippingAddresses\":[]}".getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());

        Fragment abas = abrirEnderecos().get().getSupportFragmentManager().findFragmentById(R.id.fragments_loader);
        // Passes once two child fragments each show the empty notice and hide their list, that is,
        // both tabs.
        ShopRule.idleUntil(() -> abas.getChildFragmentManager().getFragments().stream()
                .filter(aba -> aba.getView().findViewById(R.id.txt_address_empty).getVisibility() == View.VISIBLE
                        && aba.getView().findViewById(R.id.enderecos_recycleview).getVisibility() == View.GONE)
                .count() == 2);
    }

    @Test
    public void adicionaPorCep() throws Exception {
        ActivityController<AddressActivity> tela = abrirEnderecos();
        AddressActivity enderecos = tela.get();
        // Selects Entrega before adding, so the search opens as a shipping address, as its title
        // shows.
        aba(enderecos, 0);
        lista(enderecos, AddressShippingFragment.class, 2);
        clicar(enderecos, R.id.buttom_float);
        AddressSearchActivity busca = Telas.proxima(enderecos, AddressSearchActivity.class);
        assertEquals("Endereço de entrega", texto(busca, R.id.title_address));

        // An empty CEP gives a blank-space error and four digits give the invalid message. An
        // unknown eight-digit CEP is formatted, then answered with a not-found dialog once the
        // clock passes the delay.
        buscarCep(busca, "");
        assertEquals(" ", erro(busca, R.id.layout_cep));
        buscarCep(busca, "5803");
        assertEquals("Cep inválido.", erro(busca, R.id.layout_cep));
        buscarCep(busca, "99999999");
        assertEquals("99999-999", texto(busca, R.id.input_cep));
        esperar(() -> "Desculpe, seu cep não foi encontrado.".equals(Telas.dialogo()));

        buscarCep(busca, "58010821");
        // Waits for the save form to replace the search, and for city/state to be filled from the
        // CEP answer.
        esperar(() -> busca.findViewById(R.id.btn_save_address) != null
                && "João Pessoa/PB".equals(texto(busca, R.id.title_city)));
        assertEquals("Cadastrar endereço de entrega", texto(busca, R.id.title_fragment));
        assertEquals("58010-821", texto(busca, R.id.title_cep));
        assertEquals("Rua Duque de Caxias", texto(busca, R.id.title_address));
        assertEquals("Centro", texto(busca, R.id.title_district));

        // Number "000" and a two-letter complement both fail validation. The reference, left
        // empty, gets a blank-space error.
        escrever(busca, R.id.input_number_address, "000");
        escrever(busca, R.id.input_complement_address, "ap");
        clicar(busca, R.id.btn_save_address);
        assertEquals("Número inválido.", erro(busca, R.id.layout_number_address));
        assertEquals("3 caracteres no mínimo.", erro(busca, R.id.layout_complement_address));
        assertEquals(" ", erro(busca, R.id.layout_reference_address));

        escrever(busca, R.id.input_number_address, "45");
        escrever(busca, R.id.input_complement_address, "Casa 2");
        escrever(busca, R.id.input_reference_address, "Perto da praça");
        clicar(busca, R.id.btn_save_address);
        // A save that succeeds finishes the search activity, and the latest toast confirms it.
        ShopRule.idleUntil(busca::isFinishing);
        assertEquals("Endereço salvo com sucesso", ShadowToast.getTextOfLatestToast());

        // Pausing and resuming the address screen makes it show the new address: the shipping list
        // grows to three rows, with the new one first.
        tela.pause().resume();
        RecyclerView entrega = lista(enderecos, AddressShippingFragment.class, 3);
        assertEquals("Rua Duque de Caxias 45 | Casa 2 | Centro | 58010-821", linha(entrega, 0));
        // On the server the new address is at index 0, with country and state stored as
        // one-element arrays. The default stays end-1, so adding a shipping address does not
        // change the default.
        JsonObject novo = enderecosNoServidor().get(0).getAsJsonObject();
        assertEquals("[\"BR\"]", novo.get("computedCountry").toString());
        assertEquals("[\"PB\"]", novo.get("computedState").toString());
        assertEquals("end-1", padrao(enderecosNoServidor()));
    }

    /** Leaving the screen while the CEP found waits its 2 s does not crash the app. */
    @Test
    public void sairEnquantoOCepEspera() throws Exception {
        AddressActivity enderecos = abrirEnderecos().get();
        clicar(enderecos, R.id.buttom_float);
        // A controller, rather than Telas.proxima, so the search activity can be paused, stopped
        // and destroyed by hand.
        ActivityController<AddressSearchActivity> busca = Telas.controlador(enderecos, AddressSearchActivity.class);
        buscarCep(busca.get(), "58010821");
        // After the answer has arrived, but before its 2 s wait ends, back is pressed and the
        // activity destroyed. Advancing 2100 ms then runs the delayed post after the destroy, and
        // the test passes if nothing throws.
        cepRespondido();
        busca.get().onBackPressed();
        busca.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    /** With the profile not loaded (its request failed), saving sends nothing and does not crash. */
    @Test
    public void salvarSemOPerfilCarregado() throws Exception {
        AddressActivity enderecos = abrirEnderecos().get();
        clicar(enderecos, R.id.buttom_float);
        AddressSearchActivity busca = Telas.proxima(enderecos, AddressSearchActivity.class);
        buscarCep(busca, "58010821");
        cepRespondido();
        // Inside whileDown, waits for the form to appear together with a dialog, so the profile is
        // left unloaded when saving.
        shop.whileDown(() -> esperar(() -> busca.findViewById(R.id.btn_save_address) != null && Telas.dialogo() != null));
        escrever(busca, R.id.input_number_address, "45");
        escrever(busca, R.id.input_complement_address, "Casa 2");
        escrever(busca, R.id.input_reference_address, "Perto da praça");
        clicar(busca, R.id.btn_save_address);
        // Half a second of real time lets any request run, then one 200 ms clock step runs what it
        // posted. The form must stay open, and the server must still hold two addresses.
        Thread.sleep(500);
        esperar(() -> true);
        assertFalse(busca.isFinishing());
        assertEquals(2, enderecosNoServidor().size());
    }

    /** A billing address added becomes the default, and the list keeps each address once. */
    @Test
    public void adicionaCobrancaSemRepetirEnderecos() throws Exception {
        ActivityController<AddressActivity> tela = abrirEnderecos();
        AddressActivity enderecos = tela.get();
        // Selects Cobrança, so the search opens in billing mode with its own title.
        aba(enderecos, 1);
        lista(enderecos, AddressBillingFragment.class, 1);
        clicar(enderecos, R.id.buttom_float);
        AddressSearchActivity busca = Telas.proxima(enderecos, AddressSearchActivity.class);
        assertEquals("Endereço de cobrança", texto(busca, R.id.title_address));
        buscarCep(busca, "50050200");
        esperar(() -> busca.findViewById(R.id.btn_save_address) != null
                && "Recife/PE".equals(texto(busca, R.id.title_city)));
        escrever(busca, R.id.input_number_address, "77");
        escrever(busca, R.id.input_complement_address, "Sala 5");
        escrever(busca, R.id.input_reference_address, "Ao lado do teatro");
        clicar(busca, R.id.btn_save_address);
        ShopRule.idleUntil(busca::isFinishing);

        JsonArray salvos = enderecosNoServidor();
        // The new billing address is put first of three on the server. It is stored as
        // "street,number,complement" in address1 and takes the default from end-1.
        assertEquals(3, salvos.size());
        assertEquals("Rua da Imperatriz,77,Sala 5",
                salvos.get(0).getAsJsonObject().get("address1").getAsString());
        assertFalse("end-1".equals(padrao(salvos)));

        tela.pause().resume();
        // After the reload the billing tab still shows one row, the new default, so the old
        // billing address is not listed twice.
        RecyclerView cobranca = lista(enderecos, AddressBillingFragment.class, 1);
        assertEquals("Rua da Imperatriz 77 | Sala 5 | Boa Vista | 50050-200", linha(cobranca, 0));
    }

    /**
     * Returns the repositoryId of the first address whose isDefaultAddress is true, or null when
     * none is. An entry lacking that flag makes getAsBoolean throw.
     */
    private static String padrao(JsonArray enderecos) {
        for (JsonElement e : enderecos) {
            if (e.getAsJsonObject().get("isDefaultAddress").getAsBoolean()) {
                return e.getAsJsonObject().get("repositoryId").getAsString();
            }
        }
        return null;
    }

    @Test
    public void editaTrocandoOCep() throws Exception {
        ActivityController<AddressActivity> tela = abrirEnderecos();
        AddressActivity enderecos = tela.get();
        // Menu entry 0 on the second shipping row opens the form in edit mode, prefilled with that
        // address's street and number.
        menuDaLinha(lista(enderecos, AddressShippingFragment.class, 2), 1, 0);
        AddressSearchActivity edicao = Telas.proxima(enderecos, AddressSearchActivity.class);
        assertEquals("Editar endereço de entrega", texto(edicao, R.id.title_fragment));
        assertEquals("Rua da Aurora", texto(edicao, R.id.title_address));
        assertEquals("120", texto(edicao, R.id.input_number_address));

        // The edit button brings back the CEP field, which starts with the address's current CEP.
        clicar(edicao, R.id.btn_edit_address);
        ShopRule.idleUntil(() -> edicao.findViewById(R.id.input_cep) != null);
        assertEquals("50050-000", texto(edicao, R.id.input_cep));
        buscarCep(edicao, "55002000");
        esperar(() -> edicao.findViewById(R.id.btn_save_address) != null
                && "Caruaru/PE".equals(texto(edicao, R.id.title_city)));
        assertEquals("Rua Quinze de Novembro", texto(edicao, R.id.title_address));
        assertEquals("55002-000", texto(edicao, R.id.title_cep));

        escrever(edicao, R.id.input_complement_address, "Loja 3");
        escrever(edicao, R.id.input_reference_address, "Em frente ao banco");
        // Saving finishes the edit activity. After the reload the edited address is row 0: it
        // keeps number 120 and takes street, district and CEP from the new lookup.
        clicar(edicao, R.id.btn_save_address);
        ShopRule.idleUntil(edicao::isFinishing);
        assertEquals("Endereço atualizado com sucesso.", ShadowToast.getTextOfLatestToast());

        tela.pause().resume();
        RecyclerView entrega = lista(enderecos, AddressShippingFragment.class, 2);
        assertEquals("Rua Quinze de Novembro 120 | Loja 3 | Centro | 55002-000", linha(entrega, 0));
        assertEquals("Avenida Epitácio Pessoa 1500 | Apto 302 | Tambauzinho | 58030-001", linha(entrega, 1));
    }

    /**
     * A complement holding a comma shows whole in the row and the form; after a failed save the
     * next one sends the list with the address once, under its id.
     */
    @Test
    public void editaComplementoComVirgulaDepoisDeUmaFalha() throws Exception {
        shop.login();
        JsonArray salvos = enderecosNoServidor();
        // address1 holds comma-separated parts, and this seeds a complement that itself contains a
        // comma. The row and the form must both keep "Bloco B, sala 3" whole.
        salvos.get(1).getAsJsonObject().addProperty("address1", "Rua da Aurora,120,Bloco B, sala 3");
        gravarEnderecos(salvos);
        AddressActivity enderecos = abrirEnderecos().get();
        RecyclerView entrega = lista(enderecos, AddressShippingFragment.class, 2);
        assertEquals("Rua da Aurora 120 | Bloco B, sala 3 | Boa Vista | 50050-000", linha(entrega, 1));
        menuDaLinha(entrega, 1, 0);
        AddressSearchActivity edicao = Telas.proxima(enderecos, AddressSearchActivity.class);
        assertEquals("Rua da Aurora", texto(edicao, R.id.title_address));
        assertEquals("120", texto(edicao, R.id.input_number_address));
        assertEquals("Bloco B, sala 3", texto(edicao, R.id.input_complement_address));

        escrever(edicao, R.id.input_reference_address, "Perto do rio");
        // The first save runs inside whileDown and ends at an error dialog. The second save must
        // still send two addresses: the edited one at index 0 under end-2 with its country and
        // state, and end-1 once after it.
        shop.whileDown(() -> {
            clicar(edicao, R.id.btn_save_address);
            ShopRule.idleUntil(() -> Telas.dialogo() != null);
        });
        clicar(edicao, R.id.btn_save_address);
        ShopRule.idleUntil(edicao::isFinishing);
        salvos = enderecosNoServidor();
        assertEquals(2, salvos.size());
        JsonObject editado = salvos.get(0).getAsJsonObject();
        assertEquals("Rua da Aurora,120,Bloco B, sala 3", editado.get("address1").getAsString());
        assertEquals("end-2", editado.get("repositoryId").getAsString());
        assertEquals("[\"BR\"]", editado.get("computedCountry").toString());
        assertEquals("[\"PE\"]", editado.get("computedState").toString());
        assertEquals("end-1", salvos.get(1).getAsJsonObject().get("repositoryId").getAsString());
    }

    /** A delete that fails keeps the address, so the next delete removes only its own. */
    @Test
    public void exclusaoQueFalhaNaoApagaNaSeguinte() throws Exception {
        shop.login();
        JsonArray salvos = enderecosNoServidor();
        // The third address copies the second, without its repositoryId and with a new address1,
        // so the list shows three rows.
        JsonObject terceiro = salvos.get(1).getAsJsonObject().deepCopy();
        terceiro.remove("repositoryId");
        terceiro.addProperty("address1", "Rua do Sol,33,Casa 1");
        salvos.add(terceiro);
        gravarEnderecos(salvos);
        RecyclerView entrega = lista(abrirEnderecos().get(), AddressShippingFragment.class, 3);
        // The delete on row 1 fails. The next delete, on row 2, must leave two addresses, showing
        // that the earlier failed one was not removed along with it.
        shop.whileDown(() -> {
            menuDaLinha(entrega, 1, 1);
            ShopRule.idleUntil(() -> Telas.dialogo() != null);
        });
        menuDaLinha(entrega, 2, 1);
        ShopRule.idleUntil(() -> "Endereço excluído com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, enderecosNoServidor().size());
    }

    @Test
    public void excluiSoOQueNaoEPadrao() throws Exception {
        AddressActivity enderecos = abrirEnderecos().get();
        // Row 0 in both tabs is the billing address. Its delete entry only shows this toast and
        // sends nothing, so the server keeps two addresses.
        String aviso = "Endereço de cobrança não pode ser excluído, apenas editado.";

        menuDaLinha(lista(enderecos, AddressShippingFragment.class, 2), 0, 1);
        assertEquals(aviso, ShadowToast.getTextOfLatestToast());
        menuDaLinha(lista(enderecos, AddressBillingFragment.class, 1), 0, 1);
        assertEquals(aviso, ShadowToast.getTextOfLatestToast());
        assertEquals(2, enderecosNoServidor().size());

        // Deleting the second shipping row succeeds; after the toast the list drops to one row and
        // the server to one address.
        menuDaLinha(lista(enderecos, AddressShippingFragment.class, 2), 1, 1);
        ShopRule.idleUntil(() -> "Endereço excluído com sucesso.".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView entrega = lista(enderecos, AddressShippingFragment.class, 1);
        assertEquals("Avenida Epitácio Pessoa 1500 | Apto 302 | Tambauzinho | 58030-001", linha(entrega, 0));
        assertEquals(1, enderecosNoServidor().size());
    }

    @Test
    public void naCompraOToqueDevolveOEndereco() throws Exception {
        shop.login();
        // As FinishShoppingActivity.setActivityAddress opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
        // With IS_FINISHSHOP the screen works as a picker. Tapping a row finishes it with
        // RESULT_OK and that row's ShippingAddresses as the ADDRESS extra; row 1 is end-2.
        intent.putExtra("IS_FINISHSHOP", true);
        AddressActivity enderecos = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        lista(enderecos, AddressShippingFragment.class, 2).findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(enderecos.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(enderecos).getResultCode());
        ShippingAddresses escolhido = (ShippingAddresses) shadowOf(enderecos).getResultIntent().getSerializableExtra("ADDRESS");
        assertEquals("end-2", escolhido.getRepositoryId());
    }
}

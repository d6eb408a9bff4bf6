// Small working replacement of the shop's servers, written for this project (used by the tests and
// by the README's start command): the in-memory state (catalog, stock, stores, sellers, profiles,
// carts, orders) seeded from seed.json, and the work behind each endpoint that ShopServer routes.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class ShopData {

    /** An answer: HTTP status and JSON body (null for 204). */
    static final class Reply {
        final int status;
        final JsonObject body;

        Reply(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    static final class Categoria {
        String id;
        String displayName;
        String parent;
        List<String> aliases;
    }

    static final class Produto {
        String id;
        String displayName;
        String description;
        double listPrice;
        double salePrice;
        List<String> categories;
        Map<String, String> fichaTecnica;
        Map<String, Integer> stock;
    }

    static final class Perfil {
        String id, email, password, firstName, lastName, receiveEmail, locale;
        String cpf, nascimento, genero, telefone, notificacoes;
        JsonArray enderecos = new JsonArray();
        Carrinho carrinho;
    }

    static final class Linha {
        String commerceItemId, productId, catRefId;
        int quantity;
    }

    static final class Carrinho {
        String orderId, cartName, creationDate;
        List<Linha> linhas = new ArrayList<>();
        JsonObject grupo;
        String metodo;
        double frete;
    }

    static final class Pedido {
        String profileId;
        JsonObject request;
    }

    private static final long TOKEN_SECONDS = 3600;
    private static final double JUROS = 0.0199;
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, Categoria> categorias = new LinkedHashMap<>();
    private final Map<String, Produto> produtos = new LinkedHashMap<>();
    private final List<JsonObject> lojas = new ArrayList<>();
    private final List<JsonObject> vendedores = new ArrayList<>();
    private final List<JsonObject> fretes = new ArrayList<>();
    private final Map<String, JsonObject> ceps = new HashMap<>();
    private final Map<String, Perfil> perfis = new LinkedHashMap<>();
    private final Map<String, String[]> tokens = new HashMap<>();
    private final List<Pedido> pedidos = new ArrayList<>();
    private final List<String> pedidosSenha = new ArrayList<>();
    private int sequencia = 100000;

    ShopData() throws IOException {
        JsonObject seed;
        try (InputStream in = ShopData.class.getClassLoader().getResourceAsStream("shopserver/seed.json")) {
            if (in == null) {
                throw new IOException("shopserver/seed.json not on the class path");
            }
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("categorias")) {
            Categoria c = gson.fromJson(e, Categoria.class);
            categorias.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("produtos")) {
            Produto p = gson.fromJson(e, Produto.class);
            p.stock = new LinkedHashMap<>(p.stock);
            produtos.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("lojas")) {
            lojas.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("vendedores")) {
            vendedores.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("fretes")) {
            fretes.add(e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("ceps")) {
            ceps.put(str(e.getAsJsonObject(), "cep").replace("-", ""), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("perfis")) {
            JsonObject o = e.getAsJsonObject();
            Perfil p = new Perfil();
            p.id = str(o, "id");
            p.password = str(o, "password");
            preencherPerfil(p, o);
            p.enderecos = normalizarEnderecos(o.getAsJsonArray("shippingAddresses"));
            perfis.put(p.id, p);
        }
        for (JsonElement e : seed.getAsJsonArray("pedidos")) {
            JsonObject o = e.getAsJsonObject();
            Perfil perfil = perfis.get(str(o, "profileId"));
            Carrinho c = new Carrinho();
            c.orderId = str(o, "id");
            c.cartName = str(o, "cartName");
            c.creationDate = str(o, "creationDate");
            Map<String, Double> precos = new HashMap<>();
            for (JsonElement l : o.getAsJsonArray("lines")) {
                Linha linha = new Linha();
                linha.productId = str(l.getAsJsonObject(), "productId");
                linha.catRefId = linha.productId;
                linha.quantity = l.getAsJsonObject().get("quantity").getAsInt();
                linha.commerceItemId = "ci" + (++sequencia);
                c.linhas.add(linha);
                precos.put(linha.productId, l.getAsJsonObject().get("unitPrice").getAsDouble());
            }
            JsonObject endereco = null;
            for (JsonElement a : perfil.enderecos) {
                if (str(a.getAsJsonObject(), "repositoryId").equals(str(o, "addressId"))) {
                    endereco = a.getAsJsonObject();
                }
            }
            c.grupo = new JsonObject();
            c.grupo.addProperty("type", "hardgoodShippingGroup");
            c.grupo.add("shippingAddress", endereco);
            c.metodo = str(o, "shippingMethod");
            JsonObject pagamento = new JsonObject();
            pagamento.addProperty("paymentMethod", str(o, "paymentMethod"));
            pagamento.addProperty("paymentState", str(o, "paymentState"));
            Pedido pedido = new Pedido();
            pedido.profileId = perfil.id;
            pedido.request = montarPedido(perfil, c, precos, pagamento, str(o, "state"), str(o, "shippingStatus"),
                    str(o, "submittedDate"), endereco, null);
            pedidos.add(pedido);
            sequencia = Math.max(sequencia, Integer.parseInt(c.cartName));
        }
    }

    // ---------------------------------------------------------------- helpers

    static Reply erro(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        return new Reply(status, o);
    }

    private static Reply ok(JsonObject body) {
        return new Reply(200, body);
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return null;
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    private static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : null;
    }

    private static boolean vazio(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** Lower case without accents. */
    static String dobrar(String s) {
        if (s == null) {
            return "";
        }
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    /** Lower case without accents, '-', '_' or white space: the form slugs are compared in. */
    static String slug(String s) {
        return dobrar(s).replaceAll("[-_\\s]", "");
    }

    private static double centavos(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String reais(double v) {
        return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR"))).format(v);
    }

    private static String agora() {
        return ISO.format(Instant.now());
    }

    private static double preco(Produto p) {
        return p.salePrice > 0 ? p.salePrice : p.listPrice;
    }

    private String novoId() {
        return String.valueOf(++sequencia);
    }

    // ---------------------------------------------------------------- sessions and profiles

    synchronized Perfil autenticar(String authorization) {
        if (authorization == null || !authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        String[] sessao = tokens.get(authorization.substring(7).trim());
        if (sessao == null) {
            return null;
        }
        if (Instant.now().isAfter(Instant.parse(sessao[1]))) {
            tokens.remove(authorization.substring(7).trim());
            return null;
        }
        return perfis.get(sessao[0]);
    }

    private Perfil porEmail(String email) {
        for (Perfil p : perfis.values()) {
            if (p.email.equalsIgnoreCase(email.trim())) {
                return p;
            }
        }
        return null;
    }

    /** S1 */
    synchronized Reply login(Map<String, String> form) {
        if (!"password".equals(form.get("grant_type"))) {
            return erro(400, "grant_type deve ser password");
        }
        String email = form.get("username");
        String senha = form.get("password");
        Perfil p = vazio(email) ? null : porEmail(email);
        if (p == null || !p.password.equals(senha)) {
            return erro(400, "E-mail ou senha inválidos");
        }
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        String token = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
        tokens.put(token, new String[]{p.id, Instant.now().plusSeconds(TOKEN_SECONDS).toString()});
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", TOKEN_SECONDS);
        return ok(o);
    }

    /** Reads the profile fields a body carries, top-level or as dynamicProperties. */
    private void preencherPerfil(Perfil p, JsonObject o) {
        JsonArray dinamicas = arr(o, "dynamicProperties");
        Map<String, String> props = new HashMap<>();
        if (dinamicas != null) {
            for (JsonElement e : dinamicas) {
                if (e.isJsonObject() && str(e.getAsJsonObject(), "id") != null) {
                    props.put(str(e.getAsJsonObject(), "id"), str(e.getAsJsonObject(), "value"));
                }
            }
        }
        for (String k : new String[]{"document_number", "day_of_birth", "shopper_gender", "shopper_phoneNumber", "shopper_receiveNotifications"}) {
            if (str(o, k) != null) {
                props.put(k, str(o, k));
            }
        }
        if (str(o, "email") != null) p.email = str(o, "email").trim();
        if (str(o, "firstName") != null) p.firstName = str(o, "firstName");
        if (str(o, "lastName") != null) p.lastName = str(o, "lastName");
        if (str(o, "receiveEmail") != null) p.receiveEmail = str(o, "receiveEmail");
        if (str(o, "locale") != null) p.locale = str(o, "locale");
        if (props.get("document_number") != null) p.cpf = props.get("document_number");
        if (props.get("day_of_birth") != null) p.nascimento = props.get("day_of_birth");
        if (props.get("shopper_gender") != null) p.genero = props.get("shopper_gender");
        if (props.get("shopper_phoneNumber") != null) p.telefone = props.get("shopper_phoneNumber");
        if (props.get("shopper_receiveNotifications") != null) p.notificacoes = props.get("shopper_receiveNotifications");
    }

    /**
     * The stored address list: every entry needs address1 and postalCode, new entries get a
     * repositoryId, and exactly one is the default (the first marked, else the first).
     */
    private JsonArray normalizarEnderecos(JsonArray lista) {
        JsonArray saida = new JsonArray();
        if (lista == null) {
            return saida;
        }
        int padrao = -1;
        for (JsonElement e : lista) {
            if (!e.isJsonObject()) {
                throw new IllegalArgumentException("Endereço inválido");
            }
            JsonObject a = e.getAsJsonObject().deepCopy();
            if (vazio(str(a, "address1")) || vazio(str(a, "postalCode"))) {
                throw new IllegalArgumentException("Endereço incompleto: informe logradouro e CEP");
            }
            a.remove("dynamicProperties");
            if (vazio(str(a, "repositoryId"))) {
                a.addProperty("repositoryId", "end-" + novoId());
            }
            if (arr(a, "computedCountry") == null) a.add("computedCountry", new JsonArray());
            if (arr(a, "computedState") == null) a.add("computedState", new JsonArray());
            if (padrao < 0 && a.has("isDefaultAddress") && a.get("isDefaultAddress").getAsBoolean()) {
                padrao = saida.size();
            }
            saida.add(a);
        }
        for (int i = 0; i < saida.size(); i++) {
            saida.get(i).getAsJsonObject().addProperty("isDefaultAddress", i == Math.max(padrao, 0));
        }
        return saida;
    }

    private JsonObject enderecoPadrao(Perfil p) {
        for (JsonElement e : p.enderecos) {
            if (e.getAsJsonObject().get("isDefaultAddress").getAsBoolean()) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject propriedade(String id, String label, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("label", label);
        o.addProperty("type", "shortText");
        o.addProperty("uiEditorType", "shortText");
        o.addProperty("required", false);
        o.addProperty("internalOnly", false);
        o.addProperty("length", 245);
        o.add("values", new JsonArray());
        o.addProperty("value", value);
        return o;
    }

    private JsonObject usuario(Perfil p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("login", p.email);
        o.addProperty("email", p.email);
        o.addProperty("firstName", p.firstName);
        o.addProperty("lastName", p.lastName);
        o.addProperty("receiveEmail", p.receiveEmail == null ? "no" : p.receiveEmail);
        o.addProperty("locale", p.locale == null ? "pt_BR" : p.locale);
        o.addProperty("document_number", p.cpf);
        o.addProperty("day_of_birth", p.nascimento);
        o.addProperty("shopper_gender", p.genero == null ? "" : p.genero);
        o.addProperty("shopper_phoneNumber", p.telefone);
        o.addProperty("shopper_receiveNotifications", p.notificacoes == null ? "yes" : p.notificacoes);
        o.addProperty("GDPRProfileP13nConsentGranted", false);
        o.add("roles", new JsonArray());
        o.add("secondaryOrganizations", new JsonArray());
        JsonArray dinamicas = new JsonArray();
        dinamicas.add(propriedade("document_number", "CPF", p.cpf));
        dinamicas.add(propriedade("day_of_birth", "Data de nascimento", p.nascimento));
        dinamicas.add(propriedade("shopper_gender", "Sexo", p.genero == null ? "" : p.genero));
        dinamicas.add(propriedade("shopper_phoneNumber", "Telefone", p.telefone));
        dinamicas.add(propriedade("shopper_receiveNotifications", "Receber notificações", p.notificacoes == null ? "yes" : p.notificacoes));
        o.add("dynamicProperties", dinamicas);
        JsonObject padrao = enderecoPadrao(p);
        JsonObject endereco = new JsonObject();
        if (padrao != null) {
            for (String k : new String[]{"repositoryId", "alias", "firstName", "lastName", "address1", "address2", "county",
                    "city", "state", "postalCode", "country", "phoneNumber"}) {
                if (padrao.has(k)) {
                    endereco.add(k, padrao.get(k));
                }
            }
        }
        o.add("shippingAddress", endereco);
        o.add("shippingAddresses", p.enderecos.deepCopy());
        return o;
    }

    /** S2 */
    synchronized Reply perfil(Perfil p) {
        return ok(usuario(p));
    }

    /** S3 */
    synchronized Reply criarPerfil(JsonObject body) {
        String email = str(body, "email");
        String senha = str(body, "password");
        if (vazio(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return erro(400, "Informe um e-mail válido");
        }
        if (senha == null || senha.length() < 8) {
            return erro(400, "A senha deve ter no mínimo 8 caracteres");
        }
        if (vazio(str(body, "firstName")) || vazio(str(body, "lastName"))) {
            return erro(400, "Informe nome e sobrenome");
        }
        if (porEmail(email) != null) {
            return erro(400, "Já existe um cadastro com este e-mail");
        }
        Perfil p = new Perfil();
        p.id = "p" + novoId();
        p.password = senha;
        preencherPerfil(p, body);
        try {
            p.enderecos = normalizarEnderecos(arr(body, "shippingAddresses"));
        } catch (IllegalArgumentException e) {
            return erro(400, e.getMessage());
        }
        perfis.put(p.id, p);
        return ok(usuario(p));
    }

    /** S4: password change, address list replacement or profile edit, by the keys the body has. */
    synchronized Reply alterarPerfil(Perfil p, JsonObject body) {
        if (body.has("oldPassword") || body.has("newPassword") || body.has("newConfirmPassword")) {
            String nova = str(body, "newPassword");
            if (!p.password.equals(str(body, "oldPassword"))) {
                return erro(400, "A senha atual não confere");
            }
            if (nova == null || !nova.equals(str(body, "newConfirmPassword"))) {
                return erro(400, "A confirmação não confere com a nova senha");
            }
            if (nova.length() < 8) {
                return erro(400, "A nova senha deve ter no mínimo 8 caracteres");
            }
            p.password = nova;
            return ok(usuario(p));
        }
        if (body.has("shippingAddresses")) {
            try {
                p.enderecos = normalizarEnderecos(arr(body, "shippingAddresses"));
            } catch (IllegalArgumentException e) {
                return erro(400, e.getMessage());
            }
            return ok(usuario(p));
        }
        String email = str(body, "email");
        if (email != null) {
            Perfil outro = vazio(email) ? null : porEmail(email);
            if (vazio(email) || (outro != null && outro != p)) {
                return erro(400, vazio(email) ? "Informe o e-mail" : "Já existe um cadastro com este e-mail");
            }
        }
        if (body.has("firstName") && vazio(str(body, "firstName")) || body.has("lastName") && vazio(str(body, "lastName"))) {
            return erro(400, "Informe nome e sobrenome");
        }
        preencherPerfil(p, body);
        return ok(usuario(p));
    }

    /** S5 */
    synchronized Reply recuperarSenha(JsonObject body) {
        String email = str(body, "email");
        if (vazio(email) || !email.contains("@")) {
            return erro(400, "Informe um e-mail válido");
        }
        pedidosSenha.add(email.trim() + " " + agora());
        JsonObject o = new JsonObject();
        o.addProperty("email", email.trim());
        o.addProperty("message", "Se o e-mail estiver cadastrado, você receberá as instruções para criar uma nova senha");
        return ok(o);
    }

    // ---------------------------------------------------------------- catalog

    private Categoria categoria(String slug) {
        String s = slug(slug);
        for (Categoria c : categorias.values()) {
            if (slug(c.id).equals(s) || slug(c.displayName).equals(s)) {
                return c;
            }
            if (c.aliases != null) {
                for (String a : c.aliases) {
                    if (slug(a).equals(s)) {
                        return c;
                    }
                }
            }
        }
        return null;
    }

    private Set<String> comDescendentes(String id) {
        Set<String> ids = new LinkedHashSet<>();
        ids.add(id);
        boolean mudou = true;
        while (mudou) {
            mudou = false;
            for (Categoria c : categorias.values()) {
                if (c.parent != null && ids.contains(c.parent) && ids.add(c.id)) {
                    mudou = true;
                }
            }
        }
        return ids;
    }

    /** The category and its ancestors, root first. */
    private List<String> cadeia(String id) {
        List<String> ids = new ArrayList<>();
        for (Categoria c = categorias.get(id); c != null; c = c.parent == null ? null : categorias.get(c.parent)) {
            ids.add(0, c.id);
        }
        return ids;
    }

    private static String imagem(Produto p, int n) {
        return "/file/products/" + p.id + "_" + n + ".jpg";
    }

    private JsonObject item(Produto p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("repositoryId", p.id);
        o.addProperty("displayName", p.displayName);
        o.addProperty("description", p.description);
        o.addProperty("listPrice", p.listPrice);
        o.addProperty("salePrice", p.salePrice);
        o.addProperty("primaryThumbImageURL", "/file/products/" + p.id + "_1_thumb.jpg");
        o.addProperty("primaryLargeImageURL", imagem(p, 1));
        o.addProperty("primarySourceImageURL", imagem(p, 1));
        o.addProperty("primaryFullImageURL", imagem(p, 1));
        o.addProperty("primaryImageAltText", p.displayName);
        o.addProperty("primaryImageTitle", p.displayName);
        JsonArray imagens = new JsonArray();
        imagens.add(imagem(p, 1));
        imagens.add(imagem(p, 2));
        o.add("fullImageURLs", imagens);
        o.add("largeImageURLs", imagens.deepCopy());
        JsonArray miniaturas = new JsonArray();
        miniaturas.add("/file/products/" + p.id + "_1_thumb.jpg");
        o.add("thumbImageURLs", miniaturas);
        JsonArray pais = new JsonArray();
        for (String c : p.categories) {
            JsonObject pai = new JsonObject();
            pai.addProperty("repositoryId", c);
            JsonArray fixas = new JsonArray();
            for (String id : cadeia(c)) {
                JsonObject f = new JsonObject();
                f.addProperty("repositoryId", id);
                fixas.add(f);
            }
            pai.add("fixedParentCategories", fixas);
            pais.add(pai);
        }
        o.add("parentCategories", pais);
        return o;
    }

    private JsonObject pagina(List<Produto> lista, int offset, int limit, Categoria c) {
        JsonObject o = new JsonObject();
        o.addProperty("totalResults", lista.size());
        o.addProperty("offset", offset);
        o.addProperty("limit", limit);
        if (c != null) {
            JsonObject cat = new JsonObject();
            cat.addProperty("repositoryId", c.id);
            cat.addProperty("displayName", c.displayName);
            o.add("category", cat);
        }
        JsonArray items = new JsonArray();
        for (int i = Math.max(offset, 0); i < lista.size() && i < Math.max(offset, 0) + limit; i++) {
            items.add(item(lista.get(i)));
        }
        o.add("items", items);
        return o;
    }

    private List<Produto> daCategoria(Categoria c, boolean filhos) {
        Set<String> ids = filhos ? comDescendentes(c.id) : Set.of(c.id);
        List<Produto> lista = new ArrayList<>();
        for (Produto p : produtos.values()) {
            for (String id : p.categories) {
                if (ids.contains(id)) {
                    lista.add(p);
                    break;
                }
            }
        }
        return lista;
    }

    /** S6 */
    synchronized Reply listar(String categoryId, int offset, int limit, boolean includeChildren) {
        if (categoryId == null) {
            return ok(pagina(new ArrayList<>(produtos.values()), offset, limit, null));
        }
        Categoria c = categoria(categoryId);
        if (c == null) {
            return ok(pagina(new ArrayList<>(), offset, limit, null));
        }
        return ok(pagina(daCategoria(c, includeChildren), offset, limit, c));
    }

    /** S7: q is displayName co "term", the term with \ and " escaped by a backslash. */
    synchronized Reply buscar(String q, int offset, int limit) {
        Matcher m = q == null ? null : Pattern.compile("(?is)\\s*displayName\\s+co\\s+\"(.*)\"\\s*").matcher(q);
        if (m == null || !m.matches()) {
            return erro(400, "Filtro de busca inválido");
        }
        StringBuilder termo = new StringBuilder();
        String bruto = m.group(1);
        for (int i = 0; i < bruto.length(); i++) {
            char ch = bruto.charAt(i);
            if (ch == '\\' && i + 1 < bruto.length()) {
                ch = bruto.charAt(++i);
            }
            termo.append(ch);
        }
        String t = dobrar(termo.toString());
        List<Produto> lista = new ArrayList<>();
        for (Produto p : produtos.values()) {
            if (dobrar(p.displayName).contains(t)) {
                lista.add(p);
            }
        }
        return ok(pagina(lista, offset, limit, null));
    }

    private int estoqueTotal(Produto p) {
        int total = 0;
        for (int q : p.stock.values()) {
            total += q;
        }
        return total;
    }

    private JsonObject loja(String locationId) {
        for (JsonObject l : lojas) {
            if (str(l, "locationId").equals(locationId)) {
                return l;
            }
        }
        return null;
    }

    private int estoqueRetirada(Produto p) {
        int total = 0;
        for (JsonObject l : lojas) {
            if (l.get("pickUp").getAsBoolean()) {
                total += p.stock.getOrDefault(str(l, "locationId"), 0);
            }
        }
        return total;
    }

    private static JsonArray parcelas(double total, String numero, String valor, String juros) {
        JsonArray lista = new JsonArray();
        for (int n = 1; n <= 12; n++) {
            JsonObject o = new JsonObject();
            double parcela = n <= 10 ? total / n : total * JUROS / (1 - Math.pow(1 + JUROS, -n));
            o.addProperty(numero, n);
            o.addProperty(valor, centavos(parcela));
            o.addProperty(juros, n <= 10 ? 0 : centavos(JUROS * 100));
            lista.add(o);
        }
        return lista;
    }

    /** W1 */
    synchronized Reply produto(String id) {
        Produto p = produtos.get(id);
        if (p == null) {
            return erro(404, "Produto não encontrado");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("nome", p.displayName);
        o.addProperty("descricao", p.description);
        o.add("fichaTecnica", gson.toJsonTree(p.fichaTecnica));
        JsonArray imagens = new JsonArray();
        imagens.add("https://media-bucket.example/products/" + p.id + "_1.jpg");
        imagens.add("https://media-bucket.example/products/" + p.id + "_2.jpg");
        o.add("imagens", imagens);
        o.addProperty("precoDe", p.listPrice);
        o.addProperty("precoPor", p.salePrice);
        // Deliveries leave from the locations that are no pickup stores (the distribution centre).
        o.addProperty("disponivelEntrega", estoqueTotal(p) - estoqueRetirada(p) > 0);
        o.addProperty("disponivelLoja", estoqueRetirada(p) > 0);
        o.addProperty("textoParcelamento", "ou em até 10x de R$ " + reais(centavos(preco(p) / 10)) + " sem juros no cartão de crédito");
        o.add("parcelas", parcelas(preco(p), "numero", "valor", "juros"));
        return ok(o);
    }

    /** W2 */
    synchronized Reply banner(String slug, int offset) {
        Categoria c = categoria(slug);
        if (c == null) {
            return erro(404, "Categoria não encontrada");
        }
        return ok(pagina(daCategoria(c, true), offset, 10, c));
    }

    // ---------------------------------------------------------------- cart

    private double subtotal(Carrinho c) {
        double s = 0;
        for (Linha l : c.linhas) {
            s += preco(produtos.get(l.productId)) * l.quantity;
        }
        return centavos(s);
    }

    private JsonObject itemCarrinho(Linha l, double unitario) {
        Produto p = produtos.get(l.productId);
        JsonObject o = new JsonObject();
        o.addProperty("commerceItemId", l.commerceItemId);
        o.addProperty("id", l.commerceItemId);
        o.addProperty("productId", l.productId);
        o.addProperty("catRefId", l.catRefId);
        o.addProperty("displayName", p.displayName);
        o.addProperty("quantity", l.quantity);
        o.addProperty("listPrice", p.listPrice);
        o.addProperty("salePrice", unitario);
        o.addProperty("unitPrice", unitario);
        o.addProperty("amount", centavos(unitario * l.quantity));
        o.addProperty("rawTotalPrice", centavos(p.listPrice * l.quantity));
        o.addProperty("primaryThumbImageURL", "/file/products/" + p.id + "_1_thumb.jpg");
        return o;
    }

    private JsonObject precos(double subtotal, double frete) {
        JsonObject o = new JsonObject();
        o.addProperty("amount", subtotal);
        o.addProperty("subTotal", subtotal);
        o.addProperty("shipping", frete);
        o.addProperty("tax", 0);
        o.addProperty("total", centavos(subtotal + frete));
        o.addProperty("totalWithoutTax", centavos(subtotal + frete));
        o.addProperty("currencyCode", "BRL");
        return o;
    }

    private JsonObject carrinhoJson(Carrinho c) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", c.orderId);
        o.addProperty("id", c.orderId);
        o.addProperty("cartName", c.cartName);
        o.addProperty("creationDate", c.creationDate);
        o.add("priceInfo", precos(subtotal(c), c.frete));
        JsonObject sc = new JsonObject();
        JsonArray items = new JsonArray();
        int quantidade = 0;
        for (Linha l : c.linhas) {
            items.add(itemCarrinho(l, preco(produtos.get(l.productId))));
            quantidade += l.quantity;
        }
        sc.addProperty("numberOfItems", quantidade);
        sc.add("items", items);
        o.add("shoppingCart", sc);
        JsonArray grupos = new JsonArray();
        if (c.grupo != null) {
            JsonObject g = c.grupo.deepCopy();
            JsonObject metodo = new JsonObject();
            metodo.addProperty("value", c.metodo);
            g.add("shippingMethod", metodo);
            grupos.add(g);
        }
        o.add("shippingGroups", grupos);
        return o;
    }

    /** S8 */
    synchronized Reply carrinho(Perfil p) {
        if (p.carrinho == null || p.carrinho.linhas.isEmpty()) {
            return new Reply(204, null);
        }
        return ok(carrinhoJson(p.carrinho));
    }

    /** S9: the items are the whole wanted cart. */
    synchronized Reply gravarCarrinho(Perfil p, JsonObject body) {
        JsonArray items = arr(obj(body, "shoppingCart"), "items");
        if (items == null) {
            return erro(400, "Informe os itens do carrinho");
        }
        boolean juntar = "yes".equalsIgnoreCase(str(body, "combineLineItems"));
        List<Linha> novas = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            String id = str(i, "productId");
            if (id == null || !produtos.containsKey(id)) {
                return erro(400, "Produto " + id + " não encontrado");
            }
            int quantidade = i.has("quantity") ? i.get("quantity").getAsInt() : 0;
            if (quantidade < 1) {
                return erro(400, "Quantidade inválida para o produto " + id);
            }
            Linha existente = null;
            for (Linha l : novas) {
                if (juntar && l.productId.equals(id)) {
                    existente = l;
                }
            }
            if (existente != null) {
                existente.quantity += quantidade;
                continue;
            }
            Linha l = new Linha();
            l.productId = id;
            l.catRefId = vazio(str(i, "catRefId")) ? id : str(i, "catRefId");
            l.quantity = quantidade;
            novas.add(l);
        }
        if (p.carrinho == null) {
            p.carrinho = new Carrinho();
            p.carrinho.cartName = novoId();
            p.carrinho.orderId = "o" + p.carrinho.cartName;
            p.carrinho.creationDate = agora();
        }
        Set<String> usados = new LinkedHashSet<>();
        for (Linha l : novas) {
            for (Linha antiga : p.carrinho.linhas) {
                if (antiga.productId.equals(l.productId) && usados.add(antiga.commerceItemId)) {
                    l.commerceItemId = antiga.commerceItemId;
                    break;
                }
            }
            if (l.commerceItemId == null) {
                l.commerceItemId = "ci" + novoId();
            }
        }
        p.carrinho.linhas = novas;
        return ok(carrinhoJson(p.carrinho));
    }

    private List<JsonObject> metodosPara(String uf) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonObject m : fretes) {
            for (JsonElement u : m.getAsJsonArray("ufs")) {
                if (u.getAsString().equalsIgnoreCase(uf == null ? "" : uf.trim())) {
                    lista.add(m);
                }
            }
        }
        return lista;
    }

    /** The amount of the method's range the subtotal falls in; -1 when none. */
    private static double valorFaixa(JsonObject metodo, double subtotal) {
        for (JsonElement e : metodo.getAsJsonArray("ranges")) {
            JsonObject r = e.getAsJsonObject();
            if (subtotal >= r.get("low").getAsDouble() && subtotal <= r.get("high").getAsDouble()) {
                return r.get("amount").getAsDouble();
            }
        }
        return -1;
    }

    /** S10: stores the shipping group and its method. */
    synchronized Reply gravarFrete(Perfil p, JsonObject body) {
        Carrinho c = p.carrinho;
        if (c == null || c.linhas.isEmpty()) {
            return erro(400, "O carrinho está vazio");
        }
        JsonArray grupos = arr(body, "shippingGroups");
        if (grupos == null || grupos.size() == 0 || !grupos.get(0).isJsonObject()) {
            return erro(400, "Informe a forma de entrega");
        }
        JsonObject g = grupos.get(0).getAsJsonObject();
        String valor = str(obj(g, "shippingMethod"), "value");
        if (vazio(valor)) {
            return erro(400, "Informe o frete");
        }
        String tipo = str(g, "type");
        JsonObject grupo = new JsonObject();
        grupo.addProperty("type", tipo);
        grupo.addProperty("shippingGroupId", "sg" + c.cartName);
        if ("inStorePickupShippingGroup".equals(tipo)) {
            JsonObject l = loja(str(g, "locationId"));
            if (l == null || !l.get("pickUp").getAsBoolean()) {
                return erro(400, "Loja não disponível para retirada");
            }
            for (String k : new String[]{"locationId", "firstName", "lastName", "phoneNumber"}) {
                if (g.has(k)) {
                    grupo.add(k, g.get(k));
                }
            }
            c.frete = 0;
        } else if ("hardgoodShippingGroup".equals(tipo)) {
            JsonObject endereco = obj(g, "shippingAddress");
            double subtotal = subtotal(c);
            double frete = -1;
            for (JsonObject m : metodosPara(str(endereco, "state"))) {
                double faixa = valorFaixa(m, subtotal);
                if (faixa >= 0 && (valor.equals(str(m, "repositoryId")) || valor.equals(str(m, "displayName"))
                        || valor.replace('\u00a0', ' ').trim().equals("R$ " + reais(faixa)))) {
                    frete = faixa;
                }
            }
            if (frete < 0) {
                return erro(400, "Frete indisponível para este endereço");
            }
            grupo.add("shippingAddress", endereco.deepCopy());
            c.frete = frete;
        } else {
            return erro(400, "Tipo de entrega inválido");
        }
        c.grupo = grupo;
        c.metodo = valor;
        return ok(carrinhoJson(c));
    }

    /** S11 */
    synchronized Reply apagarCarrinho(Perfil p) {
        JsonObject o = new JsonObject();
        if (p.carrinho != null) {
            o.addProperty("orderId", p.carrinho.orderId);
        }
        p.carrinho = null;
        JsonObject sc = new JsonObject();
        sc.addProperty("numberOfItems", 0);
        sc.add("items", new JsonArray());
        o.add("shoppingCart", sc);
        return ok(o);
    }

    /** S12 */
    synchronized Reply metodosEntrega(Perfil p, JsonObject body) {
        JsonArray grupos = arr(body, "shippingGroups");
        if (grupos == null || grupos.size() == 0) {
            return erro(400, "Informe o endereço de entrega");
        }
        double subtotal;
        if (p.carrinho != null && !p.carrinho.linhas.isEmpty()) {
            subtotal = subtotal(p.carrinho);
        } else {
            String s = str(obj(body, "priceInfo"), "subTotal");
            subtotal = s == null ? 0 : Double.parseDouble(s);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : grupos) {
            JsonObject g = e.getAsJsonObject();
            JsonObject endereco = obj(g, "shippingAddress");
            JsonObject item = new JsonObject();
            if (endereco != null) {
                item.add("shippingAddress", endereco.deepCopy());
            }
            item.add("items", arr(g, "items") == null ? new JsonArray() : arr(g, "items").deepCopy());
            JsonArray metodos = new JsonArray();
            for (JsonObject m : metodosPara(str(endereco, "state"))) {
                double faixa = valorFaixa(m, subtotal);
                if (faixa < 0) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("repositoryId", str(m, "repositoryId"));
                o.addProperty("displayName", str(m, "displayName"));
                o.addProperty("value", str(m, "repositoryId"));
                o.add("ranges", m.getAsJsonArray("ranges").deepCopy());
                o.addProperty("cost", (int) Math.round(faixa));
                o.addProperty("deliveryDays", m.get("deliveryDays").getAsInt());
                o.addProperty("shippingTax", 0);
                o.addProperty("enabled", true);
                o.addProperty("taxIncluded", false);
                o.addProperty("estimatedDeliveryDate", ISO.format(Instant.now().plus(m.get("deliveryDays").getAsInt(), ChronoUnit.DAYS)));
                metodos.add(o);
            }
            item.add("shippingMethods", metodos);
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return ok(o);
    }

    // ---------------------------------------------------------------- stores, stock, sellers, CEP

    /** S15: sites EQ "x" AND type EQ "y" AND pickUp EQ true AND (city CO "t" OR postalCode CO "t" OR name CO "t"). */
    synchronized Reply locais(String q) {
        String filtro = q == null ? "" : q;
        Map<String, String> iguais = new HashMap<>();
        Matcher eq = Pattern.compile("(\\w+)\\s+EQ\\s+(\"([^\"]*)\"|\\w+)").matcher(filtro);
        while (eq.find()) {
            iguais.put(eq.group(1), eq.group(3) != null ? eq.group(3) : eq.group(2));
        }
        String termo = null;
        Matcher co = Pattern.compile("(?s)\\w+\\s+CO\\s+\"(.*?)\"\\s*(OR\\s+\\w+\\s+CO\\s+\"|\\)\\s*$|$)").matcher(filtro);
        if (co.find()) {
            termo = slug(co.group(1));
        }
        JsonArray items = new JsonArray();
        for (JsonObject l : lojas) {
            if (iguais.containsKey("sites")) {
                boolean site = false;
                for (JsonElement s : l.getAsJsonArray("sites")) {
                    site |= s.getAsString().equals(iguais.get("sites"));
                }
                if (!site) continue;
            }
            if (iguais.containsKey("type") && !iguais.get("type").equals(str(l, "type"))) continue;
            if (iguais.containsKey("pickUp") && !iguais.get("pickUp").equalsIgnoreCase(str(l, "pickUp"))) continue;
            if (termo != null && !slug(str(l, "city")).contains(termo) && !slug(str(l, "postalCode")).contains(termo)
                    && !slug(str(l, "name")).contains(termo)) continue;
            items.add(l.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return ok(o);
    }

    /** S16: one entry per product, summed over the asked locations. */
    synchronized Reply estoque(String products, String locationIds) {
        if (vazio(products)) {
            return erro(400, "Informe os produtos");
        }
        Set<String> locais = new LinkedHashSet<>();
        if (!vazio(locationIds)) {
            for (String l : locationIds.split(",")) {
                if (!l.trim().isEmpty()) locais.add(l.trim());
            }
        }
        JsonArray items = new JsonArray();
        for (String par : products.split(",")) {
            if (par.trim().isEmpty()) continue;
            String[] partes = par.trim().split(":");
            Produto p = produtos.get(partes[0]);
            int quantidade = 0;
            if (p != null) {
                for (Map.Entry<String, Integer> e : p.stock.entrySet()) {
                    if (locais.isEmpty() || locais.contains(e.getKey())) {
                        quantidade += e.getValue();
                    }
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("productId", partes[0]);
            o.addProperty("catRefId", partes.length > 1 ? partes[1] : partes[0]);
            o.addProperty("catalogId", "cloudCatalog");
            o.addProperty("locationId", String.join(",", locais));
            o.addProperty("stockStatus", quantidade > 0 ? "IN_STOCK" : "OUT_OF_STOCK");
            o.addProperty("inStockQuantity", quantidade);
            o.addProperty("orderableQuantity", quantidade);
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return ok(o);
    }

    /** W4: name contains, or code equals; filtered by city; empty means any. */
    synchronized Reply vendedores(String name, String code, String cidade) {
        JsonArray results = new JsonArray();
        for (JsonObject v : vendedores) {
            boolean porNome = !vazio(name) && dobrar(str(v, "name")).contains(dobrar(name.trim()));
            boolean porCodigo = !vazio(code) && str(v, "id").equals(code.trim());
            if ((vazio(name) && vazio(code)) || porNome || porCodigo) {
                if (vazio(cidade) || slug(str(v, "cidade")).equals(slug(cidade))) {
                    results.add(v.deepCopy());
                }
            }
        }
        if (results.size() == 0) {
            return erro(404, "Nenhum vendedor encontrado");
        }
        JsonObject o = new JsonObject();
        o.add("results", results);
        return ok(o);
    }

    /** V1 */
    synchronized Reply cep(String cep) {
        String digitos = cep == null ? "" : cep.replace("-", "");
        if (!digitos.matches("\\d{8}")) {
            return erro(400, "CEP inválido");
        }
        JsonObject c = ceps.get(digitos);
        if (c == null) {
            JsonObject o = new JsonObject();
            o.addProperty("erro", true);
            return ok(o);
        }
        JsonObject o = c.deepCopy();
        o.addProperty("complemento", "");
        return ok(o);
    }

    /** P1 */
    synchronized Reply parcelasPedido(JsonObject body) {
        String total = str(body, "total");
        double valor = total == null ? 0 : Double.parseDouble(total);
        if (valor <= 0) {
            return erro(400, "Informe o total do pedido");
        }
        JsonObject o = new JsonObject();
        o.add("installments", parcelas(valor, "number", "amount", "interest"));
        o.addProperty("total", valor);
        return ok(o);
    }

    // ---------------------------------------------------------------- orders

    private static boolean luhn(String digitos) {
        int soma = 0;
        for (int i = 0; i < digitos.length(); i++) {
            int d = digitos.charAt(digitos.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) d -= 9;
            }
            soma += d;
        }
        return soma % 10 == 0;
    }

    /** A 44-digit boleto bar code (bank, currency, check digit, due factor, value, free field from the order). */
    private static String codigoBarras(String cartName, double total) {
        long dias = ChronoUnit.DAYS.between(LocalDate.of(1997, 10, 7), LocalDate.now(ZoneOffset.UTC).plusDays(3));
        String fator = String.valueOf((dias - 1000) % 9000 + 1000);
        String valor = String.format("%010d", Math.round(total * 100));
        String livre = String.format("%25s", cartName.replaceAll("\\D", "")).replace(' ', '0');
        String semDv = "001" + "9" + fator + valor + livre;
        int soma = 0;
        int peso = 2;
        for (int i = semDv.length() - 1; i >= 0; i--) {
            soma += (semDv.charAt(i) - '0') * peso;
            peso = peso == 9 ? 2 : peso + 1;
        }
        int dv = 11 - soma % 11;
        if (dv == 0 || dv == 10 || dv == 11) dv = 1;
        return semDv.substring(0, 4) + dv + semDv.substring(4);
    }

    private static JsonObject copiar(JsonObject origem, String... chaves) {
        JsonObject o = new JsonObject();
        if (origem != null) {
            for (String k : chaves) {
                if (origem.has(k)) {
                    o.add(k, origem.get(k));
                }
            }
        }
        return o;
    }

    /** The order as GET orders/{id} answers it. */
    private JsonObject montarPedido(Perfil perfil, Carrinho c, Map<String, Double> precos, JsonObject pagamento, String estado,
                                    String statusEntrega, String enviado, JsonObject endereco, JsonObject cobranca) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.orderId);
        o.addProperty("cartName", c.cartName);
        o.addProperty("creationDate", c.creationDate);
        o.addProperty("submittedDate", enviado);
        o.addProperty("lastModifiedDate", enviado);
        o.addProperty("state", estado);
        JsonArray items = new JsonArray();
        double subtotal = 0;
        int quantidade = 0;
        for (Linha l : c.linhas) {
            double unitario = precos != null ? precos.get(l.productId) : preco(produtos.get(l.productId));
            items.add(itemCarrinho(l, unitario));
            subtotal += unitario * l.quantity;
            quantidade += l.quantity;
        }
        JsonObject precoInfo = precos(centavos(subtotal), c.frete);
        double total = precoInfo.get("total").getAsDouble();
        o.add("priceInfo", precoInfo);
        JsonObject pedido = new JsonObject();
        pedido.add("items", items);
        pedido.addProperty("numberOfItems", quantidade);
        o.add("order", pedido);
        JsonObject pg = pagamento.deepCopy();
        pg.addProperty("paymentGroupId", "pg" + c.cartName);
        pg.addProperty("amount", (int) Math.round(total));
        pg.addProperty("currencyCode", "BRL");
        JsonArray pagamentos = new JsonArray();
        pagamentos.add(pg);
        o.add("payments", pagamentos);
        JsonObject grupo = new JsonObject();
        grupo.addProperty("shippingGroupId", "sg" + c.cartName);
        grupo.addProperty("type", str(c.grupo, "type"));
        grupo.addProperty("status", statusEntrega);
        JsonObject metodo = new JsonObject();
        metodo.addProperty("repositoryId", c.metodo);
        metodo.addProperty("displayName", c.metodo);
        metodo.addProperty("cost", (int) Math.round(c.frete));
        grupo.add("shippingMethod", metodo);
        JsonObject loja = loja(str(c.grupo, "locationId"));
        if ("inStorePickupShippingGroup".equals(str(c.grupo, "type")) && loja != null) {
            grupo.add("store", copiar(loja, "locationId", "name", "address1", "city", "stateAddress", "postalCode", "phoneNumber", "faxNumber", "hours"));
        }
        String[] chaves = {"repositoryId", "firstName", "lastName", "address1", "address2", "county", "city", "state", "postalCode", "country", "phoneNumber"};
        JsonObject entrega = copiar(endereco != null ? endereco : enderecoPadrao(perfil), chaves);
        if (vazio(str(entrega, "phoneNumber"))) {
            entrega.addProperty("phoneNumber", perfil.telefone);
        }
        if (endereco != null) {
            grupo.add("shippingAddress", entrega.deepCopy());
        }
        JsonArray grupos = new JsonArray();
        grupos.add(grupo);
        o.add("shippingGroups", grupos);
        o.add("shippingAddress", entrega);
        o.add("billingAddress", cobranca != null ? cobranca : entrega.deepCopy());
        return o;
    }

    /** W3 */
    synchronized Reply processar(Perfil p, String orderId, JsonObject body) {
        Carrinho c = p.carrinho;
        if (c == null || c.linhas.isEmpty() || !c.orderId.equals(orderId)) {
            return recusa("O pedido não corresponde ao carrinho atual");
        }
        if (c.grupo == null) {
            return recusa("Escolha a forma de entrega e o frete");
        }
        boolean retirada = "inStorePickupShippingGroup".equals(str(c.grupo, "type"));
        if (body.has("entrega") && body.get("entrega").getAsBoolean() == retirada) {
            return recusa("A forma de entrega não confere com a do carrinho");
        }
        String locationId = str(c.grupo, "locationId");
        for (Linha l : c.linhas) {
            Produto produto = produtos.get(l.productId);
            int disponivel = retirada ? produto.stock.getOrDefault(locationId, 0) : estoqueTotal(produto);
            if (disponivel < l.quantity) {
                return recusa("Estoque insuficiente para " + produto.displayName);
            }
        }
        JsonObject pg = obj(body, "pagamento");
        String tipo = str(pg, "tipoPagamento");
        JsonObject pagamento = new JsonObject();
        double total = centavos(subtotal(c) + c.frete);
        String barras = null;
        if ("card".equals(tipo)) {
            String numero = str(pg, "numero") == null ? "" : str(pg, "numero").replaceAll("[\\s.-]", "");
            if (!numero.matches("\\d{13,19}") || !luhn(numero)) {
                return recusa("Número do cartão inválido");
            }
            try {
                int mes = Integer.parseInt(str(pg, "mes").trim());
                int ano = Integer.parseInt(str(pg, "ano").trim());
                if (ano < 100) ano += 2000;
                if (mes < 1 || mes > 12 || YearMonth.of(ano, mes).isBefore(YearMonth.now(ZoneOffset.UTC))) {
                    return recusa("Cartão vencido ou validade inválida");
                }
            } catch (RuntimeException e) {
                return recusa("Validade do cartão inválida");
            }
            if (str(pg, "cvv") == null || !str(pg, "cvv").trim().matches("\\d{3,4}")) {
                return recusa("Código de segurança inválido");
            }
            Matcher parcelas = Pattern.compile("^\\s*(\\d+)").matcher(str(pg, "parcelas") == null ? "1" : str(pg, "parcelas"));
            int n = parcelas.find() ? Integer.parseInt(parcelas.group(1)) : 0;
            if (n < 1 || n > 12) {
                return recusa("Número de parcelas inválido");
            }
            pagamento.addProperty("paymentMethod", "creditCard");
            pagamento.addProperty("paymentState", "AUTORIZED");
            pagamento.addProperty("type", "creditCard");
            pagamento.addProperty("cardType", str(pg, "tipo"));
            pagamento.addProperty("cardNumber", "************" + numero.substring(numero.length() - 4));
            pagamento.addProperty("installments", n);
        } else if ("boleto".equals(tipo)) {
            barras = codigoBarras(c.cartName, total);
            pagamento.addProperty("paymentMethod", "boleto");
            pagamento.addProperty("paymentState", "PAYMENT_DEFERRED");
            pagamento.addProperty("type", "boleto");
        } else if ("loja".equals(tipo)) {
            pagamento.addProperty("paymentMethod", "inStorePayment");
            pagamento.addProperty("paymentState", "PAYMENT_DEFERRED");
            pagamento.addProperty("type", "inStorePayment");
        } else {
            return recusa("Forma de pagamento inválida");
        }

        JsonObject endereco = retirada ? null : obj(c.grupo, "shippingAddress");
        JsonObject fat = obj(obj(body, "endereco"), "enderecoFaturamento");
        JsonObject cobranca = null;
        if (fat != null && !vazio(str(fat, "endereco"))) {
            cobranca = new JsonObject();
            cobranca.addProperty("firstName", str(fat, "nome"));
            cobranca.addProperty("lastName", str(fat, "sobrenome"));
            cobranca.addProperty("address1", str(fat, "endereco"));
            cobranca.addProperty("address2", str(fat, "referencia"));
            cobranca.addProperty("city", str(fat, "municipio"));
            cobranca.addProperty("state", str(fat, "estado"));
            cobranca.addProperty("postalCode", str(fat, "cep"));
            cobranca.addProperty("country", str(fat, "pais"));
            cobranca.addProperty("phoneNumber", str(fat, "telefone"));
        }
        Pedido pedido = new Pedido();
        pedido.profileId = p.id;
        pedido.request = montarPedido(p, c, null, pagamento, "SUBMITTED", "INITIAL", agora(), endereco, cobranca);
        if (!vazio(str(body, "codigoVendedor"))) {
            pedido.request.addProperty("codigoVendedor", str(body, "codigoVendedor"));
        }
        pedidos.add(pedido);

        for (Linha l : c.linhas) {
            Map<String, Integer> stock = produtos.get(l.productId).stock;
            int falta = l.quantity;
            if (retirada) {
                stock.put(locationId, stock.get(locationId) - falta);
                continue;
            }
            List<String> ordem = new ArrayList<>();
            for (JsonObject lj : lojas) {
                if (!lj.get("pickUp").getAsBoolean()) ordem.add(str(lj, "locationId"));
            }
            ordem.addAll(stock.keySet());
            for (String loc : ordem) {
                int tirar = Math.min(falta, stock.getOrDefault(loc, 0));
                if (tirar > 0) {
                    stock.put(loc, stock.get(loc) - tirar);
                    falta -= tirar;
                }
            }
        }
        p.carrinho = null;

        JsonObject o = new JsonObject();
        o.addProperty("fechouPedido", true);
        o.addProperty("mensagem", "Pedido " + c.orderId + " realizado com sucesso");
        o.addProperty("orderId", c.orderId);
        if (barras != null) {
            o.addProperty("codigoBarras", barras);
            o.addProperty("urlBoleto", "https://boleto.example/" + c.orderId + ".pdf");
        }
        return ok(o);
    }

    private static Reply recusa(String mensagem) {
        JsonObject o = new JsonObject();
        o.addProperty("fechouPedido", false);
        o.addProperty("mensagem", mensagem);
        return ok(o);
    }

    /** S13 */
    synchronized Reply pedidos(Perfil p) {
        List<JsonObject> meus = new ArrayList<>();
        for (Pedido pedido : pedidos) {
            if (pedido.profileId.equals(p.id)) {
                meus.add(pedido.request);
            }
        }
        meus.sort((a, b) -> str(b, "submittedDate").compareTo(str(a, "submittedDate")));
        JsonArray items = new JsonArray();
        for (JsonObject r : meus) {
            JsonObject o = copiar(r, "cartName", "creationDate", "submittedDate", "lastModifiedDate", "state");
            o.addProperty("orderId", str(r, "id"));
            JsonObject precos = r.getAsJsonObject("priceInfo");
            o.add("total", precos.get("total"));
            o.add("subTotal", precos.get("subTotal"));
            o.add("tax", precos.get("tax"));
            o.add("totalWithoutTax", precos.get("totalWithoutTax"));
            o.add("currencyCode", precos.get("currencyCode"));
            items.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", items.size());
        o.add("items", items);
        return ok(o);
    }

    /** S14 */
    synchronized Reply pedido(Perfil p, String orderId) {
        for (Pedido pedido : pedidos) {
            if (pedido.profileId.equals(p.id) && str(pedido.request, "id").equals(orderId)) {
                return ok(pedido.request.deepCopy());
            }
        }
        return erro(404, "Pedido não encontrado");
    }
}

/*
 * Feeds a ViewPager with one fragment per product image, in either a gallery mode or a full-screen
 * mode chosen by the public fullScreen flag. Gallery pages get clickable image fragments plus the
 * whole URL list, while full-screen pages get fragments with clicks turned off.
 */
package br.com.fenvomex.pelverex.adapter.product_adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import br.com.fenvomex.pelverex.fragment.product_details.ProdutoImagemFragment;
import br.com.fenvomex.pelverex.fragment.product_details.ProdutoImagemFullScreenFragment;

import java.util.ArrayList;
import java.util.List;

public class ImageProductAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> urls;
    private List<String> urlsImagens;
    public boolean fullScreen = false;

    /**
     * Gallery mode starts with an empty list that addImage fills; urlsImagens stays null.
     */
    public ImageProductAdapter(FragmentManager fm) {
        super(fm);
        this.urls = new ArrayList<>();
    }

    /**
     * Full-screen mode uses the given list and leaves urls null, so fullScreen must be true before
     * the pager asks for a count or a page.
     */
    public ImageProductAdapter(FragmentManager fm, List<String> urlsImagens) {
        super(fm);
        this.urlsImagens = urlsImagens;
    }

    public void addImage(String url) {
        urls.add(url);
    }

    @Override
    public int getCount() {
        return !fullScreen ? urls.size() : urlsImagens.size();
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment;
        Bundle args = new Bundle();
        if (!fullScreen) {
            fragment = new ProdutoImagemFragment();
            args.putString("URL_IMAGEM", urls.get(index));
            args.putBoolean("ENABLE_CLICK_ACTION", true);
            // Passing the full list lets the page open the full-screen view with every image.
            args.putStringArrayList("URL_IMAGENS", urls);
        } else {
            fragment = new ProdutoImagemFullScreenFragment();
            args.putString("URL_IMAGEM", urlsImagens.get(index));
            args.putBoolean("ENABLE_CLICK_ACTION", false);
        }
        fragment.setArguments(args);
        return fragment;
    }
}

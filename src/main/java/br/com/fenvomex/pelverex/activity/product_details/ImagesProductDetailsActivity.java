/*
 * Shows a product's images full screen in a swipeable pager with a dot indicator. The list of
 * image URLs comes from the URL_IMAGENS extra and feeds an ImageProductAdapter flagged for full
 * screen; the back image closes the screen.
 */
package br.com.fenvomex.pelverex.activity.product_details;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import br.com.fenvomex.pelverex.R;
import br.com.fenvomex.pelverex.adapter.product_adapter.ImageProductAdapter;

import java.util.ArrayList;
import java.util.Objects;

import me.relex.circleindicator.CircleIndicator;

public class ImagesProductDetailsActivity extends AppCompatActivity {

    /**
     * The key string differs from the constant's name, so senders must use this constant.
     */
    public static final String URLS_IMAGENS = "URL_IMAGENS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_products_details);


        // Starting this screen without any extras throws here; with extras but no list, the
        // adapter receives null.
        final ArrayList<String> imagePaths = Objects.requireNonNull(getIntent().getExtras()).getStringArrayList(URLS_IMAGENS);

        final ViewPager imageViewPager = findViewById(R.id.vp_imagens_produto);
        ImageView backImage = findViewById(R.id.action_back);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ImageProductAdapter imagesAdapter = new ImageProductAdapter(getSupportFragmentManager(), imagePaths);
        imagesAdapter.fullScreen = true;
        imageViewPager.setAdapter(imagesAdapter);

        CircleIndicator imageCircleIndicator = findViewById(R.id.indicator_imagens_produto);
        imageCircleIndicator.setViewPager(imageViewPager);

    }
}

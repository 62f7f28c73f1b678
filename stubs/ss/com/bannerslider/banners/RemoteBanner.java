// Stand-in for the BannerSlider library (not served here): a banner whose image is loaded from a URL.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class RemoteBanner extends Banner {
    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    @Override
    public void show(ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }
}

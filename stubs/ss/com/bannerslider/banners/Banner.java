// Stand-in for the BannerSlider library (not served here): one banner of the slider.
package ss.com.bannerslider.banners;

import android.widget.ImageView;

public abstract class Banner {
    public abstract void show(ImageView imageView);
}

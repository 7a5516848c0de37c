package com.obsatro.navui.advertisementkit;

import android.view.View;

public interface BannerAdvertisement {
  
  /**
   * Pauses this banner advertisement.
   */
  void pause();
  
  /**
   * Resumes this banner advertisement.
   */
  void resume();
  
  /**
   * Destroys this banner advertisement.
   */
  void destroy();
  
  /**
   * @return the view showing the advertisement
   */
  View getView();

}

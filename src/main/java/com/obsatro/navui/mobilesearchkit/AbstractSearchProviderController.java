/*
 * Holds the Android context and search context fixed at construction, together with the provider,
 * image resolver and image generator manager, which are set later through the interface setters,
 * and the session, which subclasses set. Subclasses read all of these through final getters. Each
 * field that is set after construction stays null until its setter has run.
 */
package com.obsatro.navui.mobilesearchkit;

import android.content.Context;

import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.SearchContext;

public abstract class AbstractSearchProviderController
  implements SearchProviderController
{
  private final Context context;
  private ImageResolver imageResolver;
  private ImageGeneratorManager imageGeneratorManager;
  private final SearchContext searchContext;
  /**
   * Only subclasses can assign this, through setSession, but anyone can read it through
   * getSession.
   */
  private MobileSearchSession session;
  private SearchProvider provider;

  public AbstractSearchProviderController(Context context, SearchContext searchContext)
  {
    this.context = context;
    this.searchContext = searchContext;
  }

  protected final SearchContext getSearchContext()
  {
    return this.searchContext;
  }

  protected final Context getContext()
  {
    return this.context;
  }

  @Override
  public void setProvider(SearchProvider provider)
  {
    this.provider = provider;
  }

  @Override
  public SearchProvider getProvider()
  {
    return this.provider;
  }

  protected final void setSession(MobileSearchSession session)
  {
    this.session = session;
  }

  public final MobileSearchSession getSession()
  {
    return this.session;
  }

  @Override
  public void setImageGeneratorManager(ImageGeneratorManager imageGeneratorManager)
  {
    this.imageGeneratorManager = imageGeneratorManager;
  }

  protected final ImageGeneratorManager getImageGeneratorManager()
  {
    return this.imageGeneratorManager;
  }

  @Override
  public void setImageResolver(ImageResolver imageResolver)
  {
    this.imageResolver = imageResolver;
  }

  protected final ImageResolver getImageResolver()
  {
    return this.imageResolver;
  }
}

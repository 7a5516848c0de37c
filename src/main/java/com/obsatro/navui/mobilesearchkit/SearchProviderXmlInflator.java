/*
 * Builds search providers and their controllers from the search_providers.xml asset. readProviders
 * opens the asset and expects a SearchProviders root; parseProviders reads its SearchProvider
 * children in order, and parseProvider turns each one's attributes into a provider linked to a
 * controller created by reflection. inflateProviders then rejects duplicate ids, registers each
 * provider on the app context and returns them mapped to their controllers. Malformed XML, unknown
 * tags and reflection failures surface as InflateException; a missing asset yields an empty map.
 */
package com.obsatro.navui.mobilesearchkit;

import android.content.Context;
import android.util.Pair;
import android.view.InflateException;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mobilesearchkit.imagegenerator.manager.ImageGeneratorManager;
import com.obsatro.navui.searchext.SearchProvider;
import com.obsatro.navui.searchkit.SearchContext;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchProviderXmlInflator {
    private final Context context;
    private final ImageGeneratorManager imageGeneratorManager;
    private final ImageResolver imageResolver;
    private SearchContext searchContext;
    private final AppContext appContext;

    public SearchProviderXmlInflator(Context context, SearchContext searchContext, AppContext appContext,
                                     ImageResolver imageResolver,
                                     ImageGeneratorManager imageGeneratorManager) {
        this.context = context;
        this.searchContext = searchContext;
        this.appContext = appContext;
        this.imageResolver = imageResolver;
        this.imageGeneratorManager = imageGeneratorManager;
    }

    public Map<SearchProvider, SearchProviderController> inflateProviders() {
        Set<String> usedIds = new HashSet<>();

        Map<SearchProvider, SearchProviderController> controllerMap = new HashMap<>();
        List<Pair<SearchProvider, SearchProviderController>> providers = readProviders();
        // readProviders returns null when the asset can't be opened or holds no start tag at all,
        // giving an empty map.
        if (providers != null && !providers.isEmpty()) {
            for (Pair<SearchProvider, SearchProviderController> searchProviderPair : providers) {
                String searchProviderId = searchProviderPair.first.getId();
                if (usedIds.contains(searchProviderId)) {
                    // Providers before the duplicate have already been registered on appContext
                    // when this throws.
                    throw new IllegalStateException("Provider with same id already exists: " + searchProviderId);
                }
                usedIds.add(searchProviderId);

                // Register the search provider as an extension of the app context.
                appContext.addExt(SearchProvider.class, searchProviderPair.first);
                // The HashMap does not keep the XML order, although the addExt calls above follow
                // it.
                controllerMap.put(searchProviderPair.first, searchProviderPair.second);
            }
        }
        return controllerMap;
    }

    /**
     * Read the list of search providers.
     * @return The list of the search providers in the order that the providers were defined.
     */
    private List<Pair<SearchProvider, SearchProviderController>> readProviders() {
        List<Pair<SearchProvider, SearchProviderController>> searchProviders = null;
        InputStream ins = null;

        try {
            ins = context.getAssets().open("search_providers.xml");

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(ins, "UTF-8");
            try {
                // Depth is 0 before the first event, so the loop would run to the end of the
                // document; it stops at the first start tag instead.
                int depth = parser.getDepth();

                int type;
                while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) &&
                        type != XmlPullParser.END_DOCUMENT) {
                    if (type != XmlPullParser.START_TAG) {
                        continue;
                    }

                    // The first start tag must be the root SearchProviders; for example a file
                    // whose root is SearchProvider fails here.
                    if (!"SearchProviders".equals(parser.getName())) {
                        throw new InflateException("SearchProviders must be root element");
                    }
                    searchProviders = parseProviders(parser);
                    break;
                }
            } catch (IOException e) {
                // Parse-time I/O and URI errors become InflateException; being a RuntimeException,
                // it is caught by the outer handler and wrapped once more.
                throw new InflateException(e);
            } catch (URISyntaxException e) {
                throw new InflateException(e);
            }
        } catch (XmlPullParserException e) {
            throw new InflateException(e);
        } catch (IOException e) {
            // The providers file could not be opened, so there are no providers to read.
        } catch (RuntimeException e) {
            // Any other runtime failure, including those from controller instantiation, is
            // reported as InflateException.
            throw new InflateException(e);
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e) {
                    // Ignore exceptions thrown when closing stream.
                }
            }
        }
        return searchProviders;
    }

    private List<Pair<SearchProvider, SearchProviderController>> parseProviders(XmlPullParser parser)
            throws IOException, URISyntaxException, XmlPullParserException {
        // Must be called positioned on the SearchProviders start tag; depth then marks where its
        // end tag is.
        parser.require(XmlPullParser.START_TAG, null, "SearchProviders");
        int depth = parser.getDepth();

        List<Pair<SearchProvider, SearchProviderController>> providers = new LinkedList<>();
        int type;
        // Reads until the matching SearchProviders end tag; text and other non-start events are
        // skipped, and each child element must be SearchProvider.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) &&
                type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }

            String nodeName = parser.getName();
            if ("SearchProvider".equals(nodeName)) {
                // parseProvider consumes the child up to its own end tag, so the loop resumes at
                // the next sibling.
                providers.add(parseProvider(parser));
            } else {
                throw new InflateException("Unsupported tag found " + nodeName);
            }
        }
        return providers;
    }

    private Pair<SearchProvider, SearchProviderController> parseProvider(XmlPullParser parser)
            throws IOException, URISyntaxException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "SearchProvider");
        int depth = parser.getDepth();

        String controllerFQCN = null;
        // Unknown attribute names are ignored; a missing controller attribute leaves
        // controllerFQCN null for instantiateController.
        MobileBaseSearchProvider$Builder builder = new MobileBaseSearchProvider$Builder();
        int size = parser.getAttributeCount();
        for (int i = 0; i < size; ++i) {
            String attrName = parser.getAttributeName(i);
            if ("id".equals(attrName)) {
                try {
                    builder.id(parser.getAttributeValue(i));
                } catch (NumberFormatException e) {
                    throw new InflateException("SearchProvider id must be an integer", e);
                }
            } else if ("icon".equals(attrName)) {
                builder.iconURI(parser.getAttributeValue(i));
            } else if ("controller".equals(attrName)) {
                controllerFQCN = parser.getAttributeValue(i);
            }
        }

        // Instantiate the controller class.
        SearchProviderController controller = instantiateController(controllerFQCN);
        // The controller is created first so the builder can hold it, and setProvider runs after
        // build so the controller gets the finished provider; both end up referring to each other.
        builder.controller(controller);

        SearchProvider searchProvider = builder.build();
        controller.setProvider(searchProvider);
        // Each controller shares the inflator's image generator manager and image resolver.
        controller.setImageGeneratorManager(imageGeneratorManager);
        controller.setImageResolver(imageResolver);

        // The SearchProvider xml node must not have any children.
        int type;
        // Consumes the SearchProvider element through its end tag; any nested start tag, e.g.
        // <SearchProvider><Icon/></SearchProvider>, fails, while text is skipped.
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth) &&
                type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            throw new InflateException("SearchProvider node cannot have subchildren");
        }
        return new Pair<>(searchProvider, controller);
    }

    private SearchProviderController instantiateController(String controllerFQCN) {
        try {
            // controllerFQCN must name a class with a (Context, SearchContext) constructor found
            // by getDeclaredConstructor; the new instance is cast to SearchProviderController, and
            // a ClassCastException propagates to readProviders.
            Class<?> controllerClass = Class.forName(controllerFQCN);
            Class<?>[] parameterTypes = {Context.class, SearchContext.class};
            Constructor<?> constructor = controllerClass.getDeclaredConstructor(parameterTypes);
            return (SearchProviderController) constructor.newInstance(context, searchContext);
        } catch (ClassNotFoundException e) {
            // Each reflective failure is wrapped with the class name as the message.
            throw new InflateException(controllerFQCN, e);
        } catch (IllegalArgumentException e) {
            throw new InflateException(controllerFQCN, e);
        } catch (InstantiationException e) {
            throw new InflateException(controllerFQCN, e);
        } catch (IllegalAccessException e) {
            throw new InflateException(controllerFQCN, e);
        } catch (InvocationTargetException e) {
            throw new InflateException(controllerFQCN, e);
        } catch (NoSuchMethodException e) {
            throw new InflateException(controllerFQCN, e);
        }
    }
}

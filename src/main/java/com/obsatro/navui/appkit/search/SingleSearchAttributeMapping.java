package com.obsatro.navui.appkit.search;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.searchext.SearchItem;
import com.obsatro.navui.searchext.SearchItemAttributeHandler;

/**
 * Maps the value of a search item attribute unchanged onto one attribute of a list item model.
 *
 * @param <K> the attributes of the target model.
 */
public class SingleSearchAttributeMapping<K extends Enum<K> & Model$Attributes> implements SearchItemAttributeHandler {

    private final K targetAttribute;

    /**
     * @param targetAttribute the model attribute that receives the value.
     */
    public SingleSearchAttributeMapping(final K targetAttribute) {
        this.targetAttribute = targetAttribute;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void mapAttribute(final Model<? extends Model$Attributes> model, final String key, final Object value,
            final SearchItem searchItem) {
        ((Model) model).putValueObject(targetAttribute, value);
    }
}

/*
 * Jackson type token for List<AugmentationInfo>. BlinkxResponseCallback passes it to readValue so
 * that search results map to typed elements.
 */
package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.addaura.AugmentationInfo;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;

final class BlinkxResultType extends TypeReference<List<AugmentationInfo>>
{
    final BlinkxResponseCallback responseCallback;

    BlinkxResultType(final BlinkxResponseCallback blinkxResponseCallback)
    {
        this.responseCallback = blinkxResponseCallback;
    }
}

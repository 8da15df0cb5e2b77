/*
 * Wraps a single ParticipateMedleyAudio value.
 */
package com.elveza.tuya2.data.entity.request.song;

import com.elveza.tuya2.data.entity.ParticipateMedleyAudio;

public class ParticipateMedleyRequest {
    /**
     * This field is package-private, so code in other packages can set it only through the
     * constructor.
     */
    ParticipateMedleyAudio audio;

    public ParticipateMedleyRequest(ParticipateMedleyAudio participateMedleyAudio) {
        this.audio = participateMedleyAudio;
    }
}

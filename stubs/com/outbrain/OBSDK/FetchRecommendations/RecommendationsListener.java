// Stand-in for Outbrain SDK: recommendation fetch result.
package com.outbrain.OBSDK.FetchRecommendations;

import com.outbrain.OBSDK.Entities.OBRecommendation;

import java.util.List;

public interface RecommendationsListener {
    void onOutbrainRecommendationsSuccess(List<OBRecommendation> recommendations);

    void onOutbrainRecommendationsFailure(Exception ex);
}

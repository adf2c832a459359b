// Stand-in for com.hannesdorfmann.swipeback.Position (part of a swipe-back library no registry
// serves). Written from its callers, which all pass LEFT: the edge a swipe starts from.
package com.hannesdorfmann.swipeback;

public enum Position {
    LEFT
}

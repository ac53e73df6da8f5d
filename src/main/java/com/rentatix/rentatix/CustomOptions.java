package com.rentatix.rentatix;

/**
 * This class is used to inform the Rentatix SDK of any custom options that should be applied to the system.
 * In particular, it is possible to hide several of the default user interface elements.
 */
@SuppressWarnings("deprecation")
public class CustomOptions {
	
    /**
     * Tell the SDK not to show the branded splash screen at startup.
     */
    public void hideSplash() {
        // Every option starts false and can only be switched on; no method here turns one back
        // off.
        splashHidden = true;
    }

    public boolean doesHideSplash() {
        return splashHidden;
    }
	
    /**
     * Tell the SDK not to show the main menu button.
     */
    public void hideMainMenuButton() {
        mainMenuButtonHidden = true;
    }

    public boolean doesHideMainMenuButton() {
        return mainMenuButtonHidden;
    }

    /**
     * Tell the SDK not to show the flash button.
     */
    public void hideFlashButton() {
        flashButtonHidden = true;
    }

    public boolean doesHideFlashButton() {
        return flashButtonHidden;
    }
    
    /**
     * Tell the SDK not to show the tooltips button.
     */
    public void hideTooltipsButton() {
        tooltipsButtonHidden = true;
    }

    public boolean doesHideTooltipsButton() {
        return tooltipsButtonHidden;
    }

    /**
     * Tell the SDK not to show tracking views and tracking buttons.
     */
    public void hideTrackingButtons() {
        trackingButtonsHidden = true;
    }

    public boolean doesHideTrackingButtons() {
        return trackingButtonsHidden;
    }
    
    /**
     * Tell the SDK not to show the Rentatix usage guide.
     * 
     * @deprecated Calling this method has no effect.
     */
    @Deprecated
    public void hideGuide() { }

    /**
     * @deprecated This method has no effect and returns <code>true</code>.
     * @return Always returns <code>true</code>.
     */
    @Deprecated
    public boolean doesHideGuide() {
        // The getter for a deprecated, no-effect option always reports true, so callers see the
        // feature as hidden or removed.
        return true;
    }
	
    /**
     * Tell the SDK not to present the view aura screen (from the recognition screen) after an aura
     * trigger is recognised.
     */
    public void hideViewTarget() {
        viewTargetHidden = true;
    }

    public boolean doesHideViewTarget() {
        return viewTargetHidden;
    }
    
    /**
     * Tell the SDK not to allow aura creation.
     * 
     * @deprecated Calling this method has no effect.
     */
    @Deprecated
    public void removeCreateFunctionality() { }

    /**
     * @deprecated This method has no effect and returns <code>true</code>.
     * @return Always returns <code>true</code>.
     */
    @Deprecated
    public boolean doesRemoveCreateFunctionality() {
        return true;
    }
	
    /**
     * Tell the SDK not to show the Search tab.
     * 
     * @deprecated Calling this method has no effect.
     */
    @Deprecated
    public void removeSearchTab() { }

    /**
     * @deprecated This method has no effect and returns <code>true</code>.
     * @return Always returns <code>true</code>.
     */
    @Deprecated
    public boolean doesRemoveSearchTab() {
        return true;
    }
    
    /**
     * Tell the SDK not to show the standard aura filters.
     */
    @Deprecated
    public void removeStandardAuraFilters() {
    	// Unlike the other deprecated options, this one still records the flag and its getter
    	// reports it.
    	standardAuraFiltersRemoved = true;
    }

    @Deprecated
    public boolean doesRemoveStandardAuraFilters() {
        return standardAuraFiltersRemoved;
    }

    /**
     * Tell the SDK not to show the standard featured content filters.
     */
    @Deprecated
    public void removeStandardFeaturedFilters() {
    	// Still stored and reported, even though the method is deprecated.
    	standardFeaturedFiltersRemoved = true;
    }

    @Deprecated
    public boolean doesRemoveStandardFeaturedFilters() {
        return standardFeaturedFiltersRemoved;
    }

    /**
     * Tell the SDK not to show the "Popular" tab inside featured content.
     * 
     * @deprecated Calling this method has no effect.
     */
    @Deprecated
    public void hidePopularFeaturedContent() { }

    /**
     * @deprecated This method has no effect and returns <code>true</code>.
     * @return Always returns <code>true</code>.
     */
    @Deprecated
    public boolean doesHidePopularFeaturedContent() {
        return true;
    }

    /**
     * Tell the SDK not to use location services.
     */
    public void doNotUseLocation() {
    	// The getter for this flag is doesNotUseLocation, which returns true once location has
    	// been turned off.
    	locationDisabled = true;
    }

    public boolean doesNotUseLocation() {
        return locationDisabled;
    }

    /**
     * Tell the SDK to start in Aura Menu.
     */
    public void startInAuraMenu() {
    	// Only this option has a documented getter; it stays false until this is called.
    	startsInAuraMenu = true;
    }

    /**
     * @return <code>true</code> if the SDK was set to start in the Aura menu.
     */
    public boolean doesStartInAuraMenu() {
        return startsInAuraMenu;
    }

    //=============================================================================================================
    
    private boolean splashHidden                 = false;
    private boolean mainMenuButtonHidden         = false;
    private boolean flashButtonHidden            = false;
    private boolean tooltipsButtonHidden         = false;
    private boolean trackingButtonsHidden      	 = false;
    private boolean viewTargetHidden             = false;
    private boolean standardAuraFiltersRemoved   = false;
    private boolean standardFeaturedFiltersRemoved = false;
    private boolean locationDisabled             = false;
    private boolean startsInAuraMenu        	 = false;
}

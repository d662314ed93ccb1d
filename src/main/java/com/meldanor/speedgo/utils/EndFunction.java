/*
 * Package-private callback interface with a single no-argument end method.
 */
package com.meldanor.speedgo.utils;

interface EndFunction {
    public void end();
}

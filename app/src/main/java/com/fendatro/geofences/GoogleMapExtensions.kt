/*
 * Adds GoogleMap helpers: one applies the raw-resource map style and keeps the default look if
 * loading fails, the other moves the camera to fit a geofence's bounds.
 */
package com.fendatro.geofences

import android.content.Context

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.fendatro.R
import com.fendatro.library.data.model.Geofence

fun GoogleMap.applyStyle(context: Context){
    try{
        setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.mapstyle))
    }catch (e:Throwable){
        // Don't crash the app, rather not styling the map
    }
}

fun GoogleMap.zoomInOn(geofence: Geofence?, paddingPx: Int = 0) {
    moveCamera(if(geofence == null){
        // zoomBy(0f) leaves the view as it is when no geofence is given.
        CameraUpdateFactory.zoomBy(0f)
    }else{
        CameraUpdateFactory.newLatLngBounds(geofence.latLngBounds, paddingPx)
    })
}

/*
 * Bundles, for one selected camera, the views that show it (zoom layout, parent frame, title text,
 * texture surface and two image buttons) with its identifying strings, two indices and playback
 * session data. It is a plain mutable holder: each getter returns the exact object last passed to
 * its setter. It keeps live View references and, unlike the parcelable entity classes, does not
 * implement Parcelable.
 */
package com.fenvato.camera.entity;

import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fenvato.camera.view.ZoomLayout;

public class SelectedCameraPar {
    /**
     * ZoomLayout comes from the app's view package; this field only stores the reference.
     */
    private ZoomLayout cameraLayout;
    private FrameLayout parentLayout;
	private TextView cameraText;
	/**
	 * Set through setCameraTexture; setCameraText and getCameraText, which sit next to its getter,
	 * handle the TextView instead.
	 */
	private TextureView cameraTexture;
	private  String cameraName;
	private String serialNumber;
    private String	cameraId;
    /**
     * Both indices are ints that read as 0 until their setters are called, so a 0 cannot be told
     * apart from an unset index.
     */
    private int cameraIndex;
    private int cameraIndexLive;
    /**
     * The server address and the session play id are stored exactly as given, with no format
     * checks.
     */
    private String cameraServerIp;
    private String cameraSessionPlayId;
    /**
     * Each button reference is held as passed; to clear one, call its setter with null.
     */
    private ImageButton cameraPlayBtn;
    private ImageButton cameraAddBtn;
    private String cameraCaptorEnable;
    private String cameraPTZEnable;
	
	public String getName() {
		return cameraName;
	}
	public void setName(String cameraName) {
		this.cameraName = cameraName;
	}
	
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	public int getCameraIndex() {
		return cameraIndex;
	}
	public void setCameraIndex(int cameraIndex) {
		this.cameraIndex = cameraIndex;
	}
	
	
	public String getCameraId() {
		return cameraId;
	}
	public void setCameraId(String cameraId) {
		this.cameraId = cameraId;
	}
	
	public TextureView getCameraTexture() {
		return cameraTexture;
	}
	public void setCameraText(TextView cameraText) {
		this.cameraText = cameraText;
	}
	public TextView getCameraText() {
		return cameraText;
	}
	public void setCameraTexture(TextureView cameraTexture) {
		this.cameraTexture = cameraTexture;
	}
	
	public ZoomLayout getCameraLayout() {
		return cameraLayout;
	}
	public void setCameraLayout(ZoomLayout cameraLayout) {
		this.cameraLayout = cameraLayout;
	}
	
	public FrameLayout getParentLayout() {
		return parentLayout;
	}
	public void setParentLayout(FrameLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

	public void setCameraIndexLive(int cameraIndexLive) {
		this.cameraIndexLive = cameraIndexLive;
	}
	public int getCameraIndexLive() {
		return cameraIndexLive;
	}

	public void setCameraSessionPlayId(String sessionPlayId) {
		this.cameraSessionPlayId = sessionPlayId;
	}
	public String getCameraSessionPlayId() {
		return cameraSessionPlayId;
	}

	public void setCameraServerIp(String cameraServerIp) {
		this.cameraServerIp = cameraServerIp;
	}
	public String getCameraServerIp() {
		return cameraServerIp;
	}

	public void setCameraPlayBtn(ImageButton _cameraPlayBtn) {
		this.cameraPlayBtn = _cameraPlayBtn;
	}
	public ImageButton getCameraPlayBtn() {
		return cameraPlayBtn;
	}

	public void setCameraAddBtn(ImageButton _cameraAddBtn) {
		this.cameraAddBtn = _cameraAddBtn;
	}
	public ImageButton getCameraAddBtn() {
		return cameraAddBtn;
	}

	public String getCameraCaptorEnable() {
		return cameraCaptorEnable;
	}
	public void setCameraCaptorEnable(String cameraCaptorEnable) {
		this.cameraCaptorEnable = cameraCaptorEnable;
	}
	
	public String getCameraPTZEnable() {
		return cameraPTZEnable;
	}
	public void setCameraPTZEnable(String cameraPTZEnable) {
		this.cameraPTZEnable = cameraPTZEnable;
	}
 	
}

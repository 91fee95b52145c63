// ICEfaces tells the server that a window is gone by a synchronous POST from beforeunload, and
// Chromium refuses synchronous requests while a page is being left. When it does, this sends the
// same body to the same URL as a beacon, so that the window's beans are still disposed.
(function (request) {
	var open = request.open, send = request.send;
	request.open = function (method, url, async) {
		this.beaconUrl = method == 'POST' && async === false ? url : null;
		return open.apply(this, arguments);
	};
	request.send = function (body) {
		try {
			return send.apply(this, arguments);
		} catch (e) {
			if (!this.beaconUrl || !navigator.sendBeacon(this.beaconUrl,
					new Blob([body], {type: 'application/x-www-form-urlencoded'}))) {
				throw e;
			}
		}
	};
})(XMLHttpRequest.prototype);

// The mraid object of a banner creative: each call becomes an mraid://<call>?<params> navigation that
// the SDK's MraidView takes; the SDK calls back fireStateChangeEvent, fireSizeChangeEvent and fireErrorEvent.
(function () {
  var state = 'loading';
  var listeners = {};

  function call(name, params) {
    var query = [];
    for (var key in params) {
      query.push(encodeURIComponent(key) + '=' + encodeURIComponent(params[key]));
    }
    // one iframe per call, so that calls made one after another are all delivered
    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    frame.src = 'mraid://' + name + (query.length ? '?' + query.join('&') : '');
    document.documentElement.appendChild(frame);
    frame.parentNode.removeChild(frame);
  }

  function fire(event, args) {
    var list = (listeners[event] || []).slice();
    for (var i = 0; i < list.length; i++) {
      list[i].apply(null, args);
    }
  }

  window.mraid = {
    getState: function () { return state; },
    getVersion: function () { return '2.0'; },
    addEventListener: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    removeEventListener: function (event, listener) {
      var list = listeners[event] || [];
      for (var i = list.length - 1; i >= 0; i--) {
        if (!listener || list[i] === listener) {
          list.splice(i, 1);
        }
      }
    },
    setResizeProperties: function (p) {
      call('setResizeProperties', {
        width: p.width, height: p.height, offsetX: p.offsetX || 0, offsetY: p.offsetY || 0,
        customClosePosition: p.customClosePosition || 'top-right', allowOffscreen: p.allowOffscreen !== false
      });
    },
    resize: function () { call('resize', {}); },
    useCustomClose: function (use) { call('useCustomClose', {shouldUseCustomClose: !!use}); },
    playVideo: function (uri) { call('playVideo', {uri: uri || ''}); },

    // called by the SDK
    fireStateChangeEvent: function (newState) {
      var wasLoading = state === 'loading';
      state = newState;
      if (wasLoading) {
        fire('ready', []);
      }
      fire('stateChange', [newState]);
    },
    fireSizeChangeEvent: function (width, height) { fire('sizeChange', [width, height]); },
    fireErrorEvent: function (message, action) { fire('error', [message, action]); }
  };
})();

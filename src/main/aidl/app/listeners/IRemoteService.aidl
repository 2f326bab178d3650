package app.listeners;

/** Served by the remote app that the main screen binds; the theme calls no method on it. */
interface IRemoteService {
}
